/*
 * Puts avatar images into ImageViews and builds them from drawable resources looked up by name at
 * runtime. Avatar index 0 means a default picture. Indexes 1 to 9 pick a numbered image, which
 * getIconDrawable layers over a background tinted with the profile's colour.
 */
package com.drabelia.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.widget.ImageView

import androidx.annotation.ColorInt
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

import com.drabelia.R

fun ImageView.loadImageByResourceName(resourceName: String) {
    // An empty name falls back to the image_profile drawable.
    if (resourceName.isEmpty())
        setImageResource(
            resources.getIdentifier(
                "image_profile",
                "drawable",
                context.packageName
            )
        )
    else
        setImageResource(
            resources.getIdentifier(
                resourceName,
                "drawable",
                context.packageName
            )
        )
}

fun ImageView.loadImageByIndex(
    context: Context,
    avatarIndex: Int,
    profileIndex: Int,
) {
    this.setImageDrawable(avatarIndex.getIconDrawable(context, profileIndex))
}


@ColorInt
fun Int.getProfileColor(context: Context): Int {
    // Profile indexes 0 and 1 get their own colours; every other value, negatives included, gets
    // the third.
    return when (this) {
        0 -> ContextCompat.getColor(context, R.color.profile_1_default)
        1 -> ContextCompat.getColor(context, R.color.profile_2_default)
        else -> ContextCompat.getColor(context, R.color.profile_3_default)
    }
}

fun Int.getIconDrawable(context: Context,profileIndex: Int,fromHome:Boolean = false): Drawable {

    // Index 0 skips the layered build and returns a fixed drawable, chosen by whether the caller
    // is the home screen.
    if(this == 0 && fromHome){
        return context.getDrawable(R.drawable.ic_profile_default_home)
    }else if(this == 0 && !fromHome){
        return context.getDrawable(R.drawable.image_profile)
    }

    val avatarIcon = AppCompatResources.getDrawable(context, R.drawable.avatar_icon)
    // The cast assumes avatar_icon is a layer list with avatar_background and avatar_image layer
    // ids, which are replaced below.
    val viewDrawable = (avatarIcon as LayerDrawable)
    val background = AppCompatResources.getDrawable(context, R.drawable.avatar_background)
    background?.setTint(profileIndex.getProfileColor(context))

    viewDrawable.setDrawableByLayerId(
        R.id.avatar_background,
        background
    )

    // Index 3 with profileIndex 1 shows select_img_profile_03_big over a background tinted with
    // profile_2_default.
    viewDrawable.setDrawableByLayerId(
        R.id.avatar_image,
        AppCompatResources.getDrawable(context, context.resources.getIdentifier(
            this.avatarFilename,
            "drawable",
            context.packageName))
    )

    return viewDrawable
}

val Int.avatarFilename:String
    get() =  when(this){
        1 -> "select_img_profile_01_big"
        2 -> "select_img_profile_02_big"
        3 -> "select_img_profile_03_big"
        4 -> "select_img_profile_04_big"
        5 -> "select_img_profile_05_big"
        6 -> "select_img_profile_06_big"
        7 -> "select_img_profile_07_big"
        8 -> "select_img_profile_08_big"
        9 -> "select_img_profile_09_big"
        else -> "image_profile"
    }
