/*
 * Per-task mode, plus a hook that RunnableTask calls after each run.
 */
package app.dispatch

public interface TaskContext {
    public fun taskMode(): Int
    public fun afterTask()
}
