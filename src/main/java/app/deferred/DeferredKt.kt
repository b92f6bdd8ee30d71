package app.deferred

/**
 * 创建可完成的延迟任务
 *
 * @param parent 父 Job
 * @return CompletableDeferred 实例
 */
public fun <T> createCompletable(parent: Job? = null): CompletableDeferred<T> =
    CompletableDeferredImpl(parent)

/**
 * 扩展函数：使用 Result 完成延迟任务
 *
 * @param result 结果
 * @return 是否成功完成
 */
public fun <T> CompletableDeferred<T>.completeWithResult(result: Result<T>): Boolean {
    // Branching on the exception rather than getOrNull keeps a successful null value distinct from
    // a failure.
    val exception = result.exceptionOrNull()
    return if (exception == null) {
        complete(result.getOrNull() as T)
    } else {
        completeExceptionally(exception)
    }
}
