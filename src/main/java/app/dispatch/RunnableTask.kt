/*
 * Task2 that runs a plain Runnable, then notifies its TaskContext.
 */
package app.dispatch

internal class RunnableTask(
    @JvmField val block: Runnable,
    submissionTime: Long,
    taskContext: TaskContext
) : Task2(submissionTime, taskContext) {
    override fun run() {
        try {
            block.run()
        } finally {
            // Because this is in finally, afterTask runs even when block throws, and the exception
            // still propagates.
            taskContext.afterTask()
        }
    }

    override fun toString(): String =
        "Task[${VB.O_2.a(block)}@${VB.O_2.b(block)}, $submissionTime, $taskContext]"
}
