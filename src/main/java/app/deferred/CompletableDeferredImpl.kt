/*
 * Implements a deferred value on top of JobSupport. A successful result is stored directly as the
 * job state, and a failure is wrapped in CompletedExceptionally. await, getCompleted and onAwait
 * read that state back and cast it to T unchecked.
 */
package app.deferred

import app.select.SelectClause1

/**
 * CompletableDeferred 实现
 *
 * 可完成的延迟任务实现
 *
 * @param parent 父 Job
 */
class CompletableDeferredImpl<T>(
    parent: Job?,
) : JobSupport(active = true), CompletableDeferred<T> {
    init {
        // Links this job to its parent at construction time, before any completion can happen.
        initParent(parent)
    }

    /**
     * 是否可选择
     */
    override val isSelectable: Boolean
        get() = true

    public override suspend fun await(): T = awaitInternal() as T

    /**
     * 异常完成
     *
     * @param exception 异常信息
     * @return 是否成功完成
     */
    override fun completeExceptionally(exception: Throwable): Boolean =
        completeWithState(CompletedExceptionally(exception))

    override fun getCompleted(): T = getCompletedInternal() as T

    public override val onAwait: SelectClause1<T>
        get() = onAwaitClause() as SelectClause1<T>

    /**
     * The Boolean result comes from completeWithState.
     */
    override fun complete(value: T): Boolean = completeWithState(value)
}
