/*
 * Linear layout manager that reports no support for predictive item animations, so RecyclerView
 * skips them.
 */
package com.drabelia.view.activity.menu.selectshower.adapter

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class SelectDeviceLinearLayout (context: Context?) : LinearLayoutManager(context) {

    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }

}
