/*
 * Implements PostExecutionThread by returning the Android main-thread scheduler, and is injectable
 * through its empty constructor.
 */
package com.drabelia

import com.drabelia.domain.executor.PostExecutionThread

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

import javax.inject.Inject

class UIThread @Inject constructor() : PostExecutionThread {
    override val scheduler: Scheduler
        get() = AndroidSchedulers.mainThread()
}
