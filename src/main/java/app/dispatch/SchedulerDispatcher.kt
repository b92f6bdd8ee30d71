/*
 * Dispatcher that holds one cC.a_2, built from its four constructor values during construction. O,
 * P and dispatchTask all pass blocks to that object's r method. They differ in the tail-dispatch
 * flag and in whether a TaskContext is given.
 */
package app.dispatch

import VB.n0_2
import kotlin.coroutines.CoroutineContext

public open class SchedulerDispatcher(
    private val corePoolSize: Int,
    private val maxPoolSize: Int,
    private val idleWorkerKeepAliveNs: Long,
    private val schedulerName: String
) : n0_2() {

    // 调度线程池
    private var scheduler = createScheduler()

    override fun O(context: CoroutineContext, block: Runnable) {
        scheduler.r(block)
    }

    override fun P(context: CoroutineContext, block: Runnable) {
        scheduler.r(block,tailDispatch = true)
    }

    /**
     * Each call builds a new cC.a_2, but only the one made during construction is used by the
     * dispatch methods.
     */
    public fun createScheduler():cC.a_2 {
        return cC.a_2(
            corePoolSize,
            maxPoolSize,
            idleWorkerKeepAliveNs,
            schedulerName
        )
    }

    fun dispatchTask(block: Runnable,taskContext: TaskContext, tailDispatch: Boolean) {
        // 任务提交到线程池里
        scheduler.r(
            block,
            taskContext,
            tailDispatch
        )
    }
}
