/*
 * Maps each of nine exact avatar filename strings to its index, 1 through 9; any other string,
 * such as one without the "_big" suffix, yields 0.
 */
package com.drabelia.domain.extension

fun String.getAvatarIndex(): Int {
    return when (this) {
        "select_img_profile_01_big" -> 1
        "select_img_profile_02_big" -> 2
        "select_img_profile_03_big" -> 3
        "select_img_profile_04_big" -> 4
        "select_img_profile_05_big" -> 5
        "select_img_profile_06_big" -> 6
        "select_img_profile_07_big" -> 7
        "select_img_profile_08_big" -> 8
        "select_img_profile_09_big" -> 9
        else -> 0
    }
}
