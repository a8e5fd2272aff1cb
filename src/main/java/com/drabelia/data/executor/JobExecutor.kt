package com.drabelia.data.executor

import com.drabelia.domain.executor.ThreadExecutor

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Decorated [ThreadPoolExecutor] whose threads are created by [JobThreadFactory].
 */
@Singleton
class JobExecutor @Inject constructor(): ThreadExecutor {
  /**
   * The queue is unbounded, so tasks beyond the 3 core threads wait in the queue. The pool does
   * not grow toward 5, and execute never rejects while the pool runs.
   */
  private val threadPoolExecutor = ThreadPoolExecutor(INITIAL_POOL_SIZE, MAX_POOL_SIZE,
      KEEP_ALIVE_TIME.toLong(), KEEP_ALIVE_TIME_UNIT, LinkedBlockingQueue<Runnable>(),
      JobThreadFactory())

  companion object {
    private val INITIAL_POOL_SIZE = 3
    private val MAX_POOL_SIZE = 5

    // Sets the amount of time an idle thread will wait for a task before terminating
    private val KEEP_ALIVE_TIME = 10

    // Sets the Time Unit to seconds
    private val KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS
  }

  /*
   * Executes the command with the [ThreadPoolExecutor].
   *
   * @param command The command to execute
   */
  override fun execute(command: Runnable) {
    this.threadPoolExecutor.execute(command)
  }

  /**
   * Factory that names each new thread "android_" followed by a running counter.
   */
  private class JobThreadFactory : ThreadFactory {
    private var counter = 0
    @Synchronized
    override fun newThread(runnable: Runnable): Thread {
      // Threads are named android_0, android_1 and so on, in creation order.
      return Thread(runnable, "android_" + counter++)
    }
  }
}
