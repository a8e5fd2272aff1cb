/*
 * Masks password text by showing every character as an asterisk while keeping the source length.
 */
package com.drabelia.utils

import android.text.method.PasswordTransformationMethod
import android.view.View

class AsteriskPasswordTransformationMethod : PasswordTransformationMethod() {

    override fun getTransformation(source: CharSequence, view: View): CharSequence {
        return PasswordCharSequence(source)
    }

    private inner class PasswordCharSequence(private val mSource: CharSequence) : CharSequence {

        override val length: Int
            get() = mSource.length

        /**
         * Returns '*' for every index, so get never exposes the real characters.
         */
        override fun get(index: Int): Char {
            return '*'
        }

        override fun subSequence(start: Int, end: Int): CharSequence {
            return mSource.subSequence(start, end)
        }
    }
}
