/*
 * Creates a job that is linked to a parent and records, once at construction time, whether any
 * ancestor reports isCancelledParent. It completes exceptionally through the same
 * CompletedExceptionally state used by CompletableDeferredImpl.
 */
package app.deferred

/**
 * Parent-Aware Deferred
 *
 * 在创建时捕获父 Job 的状态
 *
 * @param parent 父 Job
 */
open class ParentAwareDeferred(
    parent: Job?,
) : JobSupport(active = true), CompletableContinuation {
    private val cancelledParent: Boolean

    init {
        initParent(parent)
        // 捕获父 Job 的状态
        cancelledParent = computeCancelledParent()
    }

    /**
     * 沿父链检查是否有祖先 Job 的 isCancelledParent 为 true
     */
    private fun computeCancelledParent(): Boolean {
        val state = getState()
        return when (state) {
            // 如果父 Job 是 ChildHandleNode，检查它的父 Job
            is app.node.ChildHandleNode -> {
                val parentJob = state.getJob() ?: return false
                var currentParent = parentJob

                // 逐级检查所有祖先 Job
                while (true) {
                    // Walks up one level per loop iteration. The walk stops with false when a
                    // state is not a ChildHandleNode or its getJob returns null.
                    if (currentParent.isCancelledParent()) {
                        return true
                    }
                    val parentState = currentParent.getState()
                    if (parentState is app.node.ChildHandleNode) {
                        currentParent = parentState.getJob() ?: break
                    } else {
                        break
                    }
                }
                false
            }

            // 如果直接有其他类型的节点，无法继续检查，返回 false
            else -> false
        }
    }

    /**
     * Returns the flag captured at construction, not the ancestors' current state.
     */
    override fun isCancelledParent(): Boolean = cancelledParent

    override val isSelectable: Boolean
        get() = true

    override fun completeExceptionally(cause: Throwable): Boolean =
        completeWithState(CompletedExceptionally(cause))
}
