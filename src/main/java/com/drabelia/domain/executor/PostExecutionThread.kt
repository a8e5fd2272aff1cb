package com.drabelia.domain.executor

import io.reactivex.Scheduler

/**
 * Thread abstraction created to change the execution context from any thread to any other thread.
 */
interface PostExecutionThread {
    /**
     * Scheduler that results are delivered on; each implementation picks the concrete thread.
     */
    val scheduler: Scheduler
}
