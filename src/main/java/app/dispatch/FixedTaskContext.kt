/*
 * TaskContext that reports the constructor's fixed mode and does nothing after tasks.
 */
package app.dispatch

// 用来描述执行上下文
public class FixedTaskContext(private val mode: Int) : TaskContext {
    override fun taskMode(): Int = mode

    override fun afterTask() = Unit
}
