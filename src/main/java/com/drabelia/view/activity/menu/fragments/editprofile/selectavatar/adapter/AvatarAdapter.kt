/*
 * Binds a list of avatars to rows, giving each row a 1-based index and the shared profile index,
 * and reports the tapped avatar through an optional callback.
 */
package com.drabelia.view.activity.menu.fragments.editprofile.selectavatar.adapter

import android.view.ViewGroup

import com.drabelia.view.base.adapter.RecyclerViewAdapterBase
import com.drabelia.view.base.adapter.ViewWrapper

class AvatarAdapter : RecyclerViewAdapterBase<Avatar, AvatarItemView>() {

    /**
     * Passed unchanged to every row when it is bound, and stays -1 until a caller sets it.
     */
    var profileIndex: Int = -1

    override fun onCreateItemView(parent: ViewGroup, viewType: Int): AvatarItemView {
        val itemView = AvatarItemView(parent.context)
        return itemView
    }


    var onAvatarClick: ((Avatar) -> Unit)? = null

    override fun onBindViewHolder(holder: ViewWrapper<AvatarItemView>, position: Int) {
        val avatar = items[position]
        // Avatar indexes are 1-based
        holder.view.bind(avatar, position+1, profileIndex)

        // This replaces any listener left on a recycled view. The callback is read at tap time, so
        // it can be set later, and taps do nothing while it is null.
        holder.view.setOnClickListener {
            onAvatarClick?.invoke(avatar)
        }
    }

}
