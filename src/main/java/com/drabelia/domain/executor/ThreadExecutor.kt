package com.drabelia.domain.executor

import java.util.concurrent.Executor

/**
 * Generic interface for a "thread pool" style execution queue.
 */
interface ThreadExecutor : Executor
