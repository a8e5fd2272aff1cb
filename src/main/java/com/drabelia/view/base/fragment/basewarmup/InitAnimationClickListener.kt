/*
 * Toggles an animation on each click, forward first and then reversed. The shared flag records
 * which direction comes next.
 */
package com.drabelia.view.base.fragment.basewarmup

import android.animation.ValueAnimator
import android.view.View

import kotlin.jvm.internal.Ref

internal class InitAnimationClickListener(private val reverse: Ref.BooleanRef, private val valueAnimation: ValueAnimator) : View.OnClickListener
{
    override fun onClick(p0: View?)
    {
        if (!reverse.element)
            valueAnimation.start()
        else
            valueAnimation.reverse()
        reverse.element = !reverse.element
    }
}
