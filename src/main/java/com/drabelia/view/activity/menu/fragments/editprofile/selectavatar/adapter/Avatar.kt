/*
 * Holds one selectable avatar, identified by its name.
 */
package com.drabelia.view.activity.menu.fragments.editprofile.selectavatar.adapter

data class Avatar(val name: String)
