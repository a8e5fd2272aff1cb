/*
 * Shared click listener instance that does nothing when clicked.
 */
package com.drabelia.view.base.fragment.basewarmup

import android.view.View

internal object SetButtonsClickListener6 : View.OnClickListener
{
    override fun onClick(p0: View?)
    {
    }
}
