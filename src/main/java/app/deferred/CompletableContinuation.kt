package app.deferred

/**
 * 可完成的 Continuation 接口
 *
 * 扩展 Job，提供异常完成能力。
 */
interface CompletableContinuation : Job {
    /**
     * 异常完成
     *
     * @param cause 异常原因
     * @return 是否成功完成
     */
    fun completeExceptionally(cause: Throwable): Boolean
}
