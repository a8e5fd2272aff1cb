/*
 * A single avatar row that inflates item_avatar into itself and loads its image from the avatar
 * index and profile index.
 */
package com.drabelia.view.activity.menu.fragments.editprofile.selectavatar.adapter

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout

import com.drabelia.R
import com.drabelia.utils.loadImageByIndex

class AvatarItemView(context: Context) : RelativeLayout(context) {

    init {
        // With attachToRoot set to true, the layout's views become children of this
        // RelativeLayout, so bind can find imgAvatar.
        LayoutInflater.from(context).inflate(R.layout.item_avatar, this, true)
    }

    fun bind(avatar: Avatar, avatarIndex: Int, profileIndex: Int) {
        findViewById<ImageView>(R.id.imgAvatar).loadImageByIndex(context, avatarIndex, profileIndex)
    }
}
