/*
 * Animates RecyclerView item updates: added items fade in while sliding up from one item height
 * below, the new view of a changed item slides up from the same offset, moved items slide from
 * their old spot, and removals finish at once without animation. Each animate* call puts its view
 * in a start state and queues the holder in a pending list. runPendingAnimations copies each
 * pending list into a batch and starts it, and running holders are then tracked in per-kind
 * animation lists until their listeners end them. endAnimation and endAnimations snap views to
 * final values and dispatch finish callbacks from every stage, and isRunning stays true while any
 * pending list, batch or running list holds something.
 */
package app.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import livebase.LiveBaseLog
import kotlin.math.max

/**
 * Item animator that slides added and changed items up from below their own height,
 * fading additions in. Removals are not animated.
 */
class ItemFadeAnimator : SimpleItemAnimator() {

    /**
     * Log tag for the error entries written by endAnimation.
     */
    private val tag = ItemFadeAnimator::class.java.simpleName
    /**
     * Set on a view's property animator by resetAnimation, so it applies to the later animations
     * of every view that passes through it.
     */
    private var interpolator: TimeInterpolator = AccelerateDecelerateInterpolator()
    /**
     * Changes recorded by animateChange and not yet started; runPendingAnimations moves them into
     * a batch.
     */
    private val pendingChanges = ArrayList<ChangeInfo>()
    /**
     * A change batch stays listed until runChangeBatch clears and removes it, so endAnimation and
     * endAnimations can still reach its holders.
     */
    private var changeBatches = ArrayList<ArrayList<ChangeInfo>>()
    /**
     * New holders whose change animation has started and whose listener has not yet ended it.
     */
    private var changeAnimations = ArrayList<RecyclerView.ViewHolder>()
    private val pendingAdditions = ArrayList<RecyclerView.ViewHolder>()
    /**
     * Addition batches can wait here for a posted delay in runPendingAnimations, so endAnimation
     * and endAnimations may find them before they start.
     */
    private var addBatches = ArrayList<ArrayList<RecyclerView.ViewHolder>>()
    /**
     * Holders whose add animation has started and not yet ended.
     */
    private var addAnimations = ArrayList<RecyclerView.ViewHolder>()
    /**
     * Moves recorded by animateMove and not yet started.
     */
    private val pendingMoves = ArrayList<MoveInfo>()
    private var moveBatches = ArrayList<ArrayList<MoveInfo>>()
    /**
     * Holders whose move animation has started and not yet ended.
     */
    private var moveAnimations = ArrayList<RecyclerView.ViewHolder>()

    /**
     * Additions take as long as moves rather than using their own duration setting.
     */
    init {
        addDuration = moveDuration
    }

    /**
     * The start state is set after resetAnimation because ending earlier work can put alpha and
     * translation back to final values; if the view has height 0 it only fades. Returning true
     * asks for a runPendingAnimations call.
     */
    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        resetAnimation(holder)
        holder.itemView.alpha = 0f
        holder.itemView.translationY = holder.itemView.height.toFloat()
        pendingAdditions.add(holder)
        return true
    }

    /**
     * Removal is reported finished at once; returning false means no runPendingAnimations call is
     * needed for it.
     */
    override fun animateRemove(holder: RecyclerView.ViewHolder?): Boolean {
        dispatchRemoveFinished(holder)
        return false
    }

    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder?,
        newHolder: RecyclerView.ViewHolder?,
        fromLeft: Int,
        fromTop: Int,
        toLeft: Int,
        toTop: Int
    ): Boolean {
        // The same holder for both states is handled as a move of one view.
        if (oldHolder === newHolder) {
            return animateMove(oldHolder, fromLeft, fromTop, toLeft, toTop)
        }
        // The old holder is reported finished at once and is never animated; only the new view
        // slides up from one item height below.
        dispatchChangeFinished(oldHolder, true)
        newHolder?.let {
            resetAnimation(it)
            it.itemView.translationY = it.itemView.height.toFloat()
        }
        pendingChanges.add(ChangeInfo(oldHolder, newHolder))
        return true
    }

    override fun animateMove(
        holder: RecyclerView.ViewHolder?,
        fromX: Int,
        fromY: Int,
        toX: Int,
        toY: Int
    ): Boolean {
        var fromX = fromX
        var fromY = fromY
        val view = holder!!.itemView
        // Adding the current translation starts the move from where the view is drawn now: fromY
        // 100 with translationY 40 becomes 140, and with toY 200 the view is set to translationY
        // -60 and later animated to 0.
        fromX += view.translationX.toInt()
        fromY += view.translationY.toInt()
        // The translation is read before this call because ending a running move snaps it to 0 and
        // the offset would be lost.
        resetAnimation(holder)
        val deltaX = toX - fromX
        val deltaY = toY - fromY
        // Zero distance finishes at once; returning false means no pending run is needed for it.
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder)
            return false
        }
        // The negative delta shows the view at its old spot after layout; animateMoveImpl then
        // animates each moved axis to 0.
        if (deltaX != 0) {
            view.translationX = (-deltaX).toFloat()
        }
        if (deltaY != 0) {
            view.translationY = (-deltaY).toFloat()
        }
        pendingMoves.add(MoveInfo(holder, fromX, fromY, toX, toY))
        return true
    }

    /**
     * Finishes every stage the holder is in (pending, batched and running), snapping its view to
     * final values and dispatching the matching finish callbacks. resetAnimation calls it before
     * each new start state is set.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    override fun endAnimation(item: RecyclerView.ViewHolder) {
        val view = item.itemView
        // this will trigger end callback which should set properties to their target values.
        view.animate().cancel()
        // Scanned from the end so removeAt does not shift entries still to be visited.
        for (i in pendingMoves.indices.reversed()) {
            val moveInfo = pendingMoves[i]
            if (moveInfo.getHolder() === item) {
                view.translationY = 0f
                view.translationX = 0f
                dispatchMoveFinished(item)
                pendingMoves.removeAt(i)
            }
        }
        // A pending ChangeInfo leaves the list only once both of its holders are cleared.
        endChangeAnimation(pendingChanges, item)
        if (pendingAdditions.remove(item)) {
            view.alpha = 1f
            dispatchAddFinished(item)
        }
        // Batches are scanned from the end so removing an emptied batch keeps the remaining
        // indices valid.
        run {
            var i = changeBatches.size - 1
            while (i >= 0) {
                val changes = changeBatches[i]
                endChangeAnimation(changes, item)
                if (changes.isEmpty()) {
                    changeBatches.removeAt(i)
                }
                i--
            }
        }
        // The inner loop stops at the first match in each batch, and an emptied batch is dropped.
        var i = moveBatches.size - 1
        while (i >= 0) {
            val moves = moveBatches[i]
            for (j in moves.indices.reversed()) {
                val moveInfo = moves[j]
                if (moveInfo.getHolder() === item) {
                    view.translationY = 0f
                    view.translationX = 0f
                    dispatchMoveFinished(item)
                    moves.removeAt(j)
                    if (moves.isEmpty()) {
                        moveBatches.removeAt(i)
                    }
                    break
                }
            }
            i--
        }
        // Covers addition batches whose posted start has not fired yet.
        i = addBatches.size - 1
        while (i >= 0) {
            val additions = addBatches[i]
            if (additions.remove(item)) {
                view.alpha = 1f
                dispatchAddFinished(item)
                if (additions.isEmpty()) {
                    addBatches.removeAt(i)
                }
            }
            i--
        }
        // Cancelling the view animator above runs the listener's onAnimationEnd, which removes the
        // holder from the running lists, so finding it here is logged and the entry is dropped.
        if (addAnimations.remove(item)) {
            LiveBaseLog.getLogger()
                .logError(tag, "after animation is cancelled, item should not be in mAddAnimations list")
        }
        if (changeAnimations.remove(item)) {
            LiveBaseLog.getLogger()
                .logError(tag, "after animation is cancelled, item should not be in mChangeAnimations list")
        }
        if (moveAnimations.remove(item)) {
            LiveBaseLog.getLogger()
                .logError(tag, "after animation is cancelled, item should not be in mMoveAnimations list")
        }
        // All-finished is reported only when every list is empty.
        dispatchFinishedWhenDone()
    }

    /**
     * Pending entries are reset and dispatched first; batched and running work, and the
     * dispatchAnimationsFinished call, are handled only while isRunning is still true.
     */
    override fun endAnimations() {
        for (i in pendingMoves.indices.reversed()) {
            val moveInfo = pendingMoves[i]
            val view = moveInfo.getHolder()?.itemView
            view?.translationY = 0f
            view?.translationX = 0f
            dispatchMoveFinished(moveInfo.getHolder())
            pendingMoves.removeAt(i)
        }
        for (i in pendingAdditions.indices.reversed()) {
            val holder = pendingAdditions[i]
            holder.itemView.alpha = 1f
            dispatchAddFinished(holder)
            pendingAdditions.removeAt(i)
        }
        for (i in pendingChanges.indices.reversed()) {
            clearChangeInfo(pendingChanges[i])
        }
        pendingChanges.clear()
        // With nothing batched or running, the pending work above was all there was.
        if (!isRunning) {
            return
        }

        // Move batches are snapped to zero translation and dispatched, and each emptied batch is
        // dropped.
        for (i in moveBatches.indices.reversed()) {
            val batch = moveBatches[i]
            for (j in batch.indices.reversed()) {
                val moveInfo = batch[j]
                val view = moveInfo.getHolder()?.itemView
                view?.translationY = 0f
                view?.translationX = 0f
                dispatchMoveFinished(moveInfo.getHolder())
                batch.removeAt(j)
                if (batch.isEmpty()) {
                    moveBatches.remove(batch)
                }
            }
        }
        // Addition batches, including ones still waiting for a posted start, are made fully opaque
        // and dispatched.
        for (i in addBatches.indices.reversed()) {
            val batch = addBatches[i]
            for (j in batch.indices.reversed()) {
                val holder = batch[j]
                val view = holder.itemView
                view.alpha = 1f
                dispatchAddFinished(holder)
                batch.removeAt(j)
                if (batch.isEmpty()) {
                    addBatches.remove(batch)
                }
            }
        }
        // Each ChangeInfo in a change batch has its holders cleared and their change-finished
        // callbacks dispatched.
        for (i in changeBatches.indices.reversed()) {
            val batch = changeBatches[i]
            for (j in batch.indices.reversed()) {
                clearChangeInfo(batch[j])
                if (batch.isEmpty()) {
                    changeBatches.remove(batch)
                }
            }
        }
        // Cancelling the running animators lets their onAnimationEnd listeners dispatch finish and
        // remove the holders from these lists.
        cancelAll(moveAnimations)
        cancelAll(addAnimations)
        cancelAll(changeAnimations)
        dispatchAnimationsFinished()
    }

    /**
     * Clears the item from each ChangeInfo that holds it, dropping a ChangeInfo once neither
     * holder is left; entries that do not hold the item are left untouched.
     */
    fun endChangeAnimation(infoList: MutableList<ChangeInfo>, item: RecyclerView.ViewHolder?) {
        for (i in infoList.indices.reversed()) {
            val changeInfo = infoList[i]
            if (clearChangeItem(changeInfo, item)
                && changeInfo.getOldHolder() == null && changeInfo.getNewHolder() == null
            ) {
                infoList.remove(changeInfo)
            }
        }
    }

    private fun cancelAll(viewHolders: List<RecyclerView.ViewHolder>) {
        // Walks backwards because each cancel runs onAnimationEnd, which removes that holder from
        // the same list.
        for (i in viewHolders.indices.reversed()) {
            viewHolders[i].itemView.animate().cancel()
        }
    }

    /**
     * True while any of the nine lists holds something.
     */
    override fun isRunning(): Boolean {
        return pendingAdditions.isNotEmpty()
            || pendingChanges.isNotEmpty()
            || pendingMoves.isNotEmpty()
            || moveAnimations.isNotEmpty()
            || changeAnimations.isNotEmpty()
            || addAnimations.isNotEmpty()
            || moveBatches.isNotEmpty()
            || addBatches.isNotEmpty()
            || changeBatches.isNotEmpty()
    }

    /**
     * Called after each finished animation or ended holder, so the all-finished callback fires
     * once the last work is gone.
     */
    private fun dispatchFinishedWhenDone() {
        if (!isRunning) {
            dispatchAnimationsFinished()
        }
    }

    /**
     * Clears each non-null holder in turn, each dispatching its own change-finished callback.
     */
    private fun clearChangeInfo(changeInfo: ChangeInfo) {
        changeInfo.getOldHolder()?.let {
            clearChangeItem(changeInfo, changeInfo.getOldHolder())
        }
        changeInfo.getNewHolder()?.let {
            clearChangeItem(changeInfo, changeInfo.getNewHolder())
        }
    }

    /**
     * Helper method to clear the animation property set from the change item.
     *
     * @param changeInfo The ChangeInfo containing the holders
     * @param item       The actual holder of the item being cleared
     * @return Whether the item specified was actually associated with the
     * changeInfo or not.
     */
    private fun clearChangeItem(changeInfo: ChangeInfo, item: RecyclerView.ViewHolder?): Boolean {
        val isOld: Boolean
        // The new holder is matched first, so if both slots hold the same holder only the new slot
        // is cleared and it is reported as new.
        if (changeInfo.getNewHolder() === item) {
            changeInfo.setNewHolder(null)
            isOld = false
        } else if (changeInfo.getOldHolder() === item) {
            changeInfo.setOldHolder(null)
            isOld = true
        } else {
            return false
        }
        // The view is reset to full opacity and no translation whether or not it was animating.
        item?.itemView?.alpha = 1f
        item?.itemView?.translationX = 0f
        item?.itemView?.translationY = 0f
        dispatchChangeFinished(item, isOld)
        return true
    }

    /**
     * Sets the interpolator on the view's property animator, which later animate() calls on that
     * view reuse, then ends all work for the holder so a new start state begins from final values.
     */
    fun resetAnimation(holder: RecyclerView.ViewHolder) {
        holder.itemView.animate().setInterpolator(interpolator)
        endAnimation(holder)
    }

    override fun runPendingAnimations() {
        val movesPending = !pendingMoves.isNullOrEmpty()
        val changesPending = !pendingChanges.isNullOrEmpty()
        val additionsPending = !pendingAdditions.isNullOrEmpty()
        // Nothing queued means nothing to start.
        if (!movesPending && !changesPending && !additionsPending) {
            return
        }

        // Each kind is copied into its own batch and registered before it starts, so isRunning
        // stays true and endAnimation can reach it; the batch runner clears and unregisters it
        // once its animations have started.
        if (movesPending) {
            val moves = ArrayList<MoveInfo>()
            moves.addAll(pendingMoves)
            moveBatches.add(moves)
            pendingMoves.clear()
            // The Runnable runs synchronously, so moves and changes start at once.
            Runnable { runMoveBatch(moves, this) }.run()
        }
        if (changesPending) {
            val changes = ArrayList<ChangeInfo>()
            changes.addAll(pendingChanges)
            changeBatches.add(changes)
            pendingChanges.clear()
            Runnable { runChangeBatch(changes, this) }.run()
        }
        if (additionsPending) {
            val additions = ArrayList<RecyclerView.ViewHolder>()
            additions.addAll(pendingAdditions)
            addBatches.add(additions)
            pendingAdditions.clear()
            val addRunnable = Runnable { runAddBatch(additions, this) }
            // Additions wait only when changes run; for example moveDuration 250 and
            // changeDuration 300 give a 300 ms delay, and with no moves the delay is
            // changeDuration. Without changes, additions start at once, alongside any moves.
            if (changesPending) {
                // Additions start once the running moves and changes are done.
                val totalDelay = max(if (movesPending) moveDuration else 0L, changeDuration)
                // Posted on the first addition's view; the batch stays in addBatches until it
                // fires.
                ViewCompat.postOnAnimationDelayed(additions[0].itemView, addRunnable, totalDelay)
            } else {
                addRunnable.run()
            }
        }
    }

    /**
     * Start and end positions of a queued move, read back by runMoveBatch.
     */
    class MoveInfo(
        private var holder: RecyclerView.ViewHolder?,
        private var fromX: Int,
        private var fromY: Int,
        private var toX: Int,
        private var toY: Int
    ) {

        fun getFromX(): Int {
            return fromX
        }

        fun getFromY(): Int {
            return fromY
        }

        fun getHolder(): RecyclerView.ViewHolder? {
            return holder
        }

        fun getToX(): Int {
            return toX
        }

        fun getToY(): Int {
            return toY
        }
    }

    /**
     * Holder pair of a queued change; a slot is set to null once clearChangeItem finishes that
     * holder, and an entry with both null is dropped by endChangeAnimation.
     */
    class ChangeInfo(
        private var oldHolder: RecyclerView.ViewHolder?,
        private var newHolder: RecyclerView.ViewHolder?
    ) {
        fun getNewHolder(): RecyclerView.ViewHolder? {
            return newHolder
        }

        fun getOldHolder(): RecyclerView.ViewHolder? {
            return oldHolder
        }

        fun setNewHolder(newHolder: RecyclerView.ViewHolder?) {
            this.newHolder = newHolder
        }

        fun setOldHolder(oldHolder: RecyclerView.ViewHolder?) {
            this.oldHolder = oldHolder
        }
    }

    /**
     * Batch runners start each entry's animation, then empty the batch and drop it from the
     * animator's batch list; from then on running holders are tracked in the animation lists.
     */
    companion object {

        private fun runMoveBatch(moves: ArrayList<MoveInfo>, animator: ItemFadeAnimator) {
            for (moveInfo in moves) {
                animator.animateMoveImpl(
                    moveInfo.getHolder(),
                    moveInfo.getFromX(),
                    moveInfo.getFromY(),
                    moveInfo.getToX(),
                    moveInfo.getToY()
                )
            }
            moves.clear()
            animator.moveBatches.remove(moves)
        }

        private fun runChangeBatch(changes: ArrayList<ChangeInfo>, animator: ItemFadeAnimator) {
            for (change in changes) {
                animator.animateChangeImpl(change)
            }
            changes.clear()
            animator.changeBatches.remove(changes)
        }

        private fun runAddBatch(additions: ArrayList<RecyclerView.ViewHolder>, animator: ItemFadeAnimator) {
            for (holder in additions) {
                animator.animateAddImpl(holder)
            }
            additions.clear()
            animator.addBatches.remove(additions)
        }
    }

    private fun animateMoveImpl(
        holder: RecyclerView.ViewHolder?,
        fromX: Int,
        fromY: Int,
        toX: Int,
        toY: Int
    ) {
        // A null holder starts nothing and is not tracked.
        if (holder == null) return
        val view = holder.itemView
        val deltaX = toX - fromX
        val deltaY = toY - fromY
        // Only moved axes get a target, so the other axis keeps its value.
        if (deltaX != 0) {
            view.animate().translationX(0f)
        }
        if (deltaY != 0) {
            view.animate().translationY(0f)
        }
        // view.animate() returns the view's single property animator, so the targets set above
        // belong to this animation.
        val animation = view.animate()
        moveAnimations.add(holder)
        animation.setDuration(moveDuration).setListener(object : AnimatorListenerAdapter() {

            override fun onAnimationStart(animator: Animator) {
                dispatchMoveStarting(holder)
            }

            // Snaps moved axes to 0; onAnimationEnd follows and dispatches the finish.
            override fun onAnimationCancel(animator: Animator) {
                if (deltaX != 0) {
                    view.translationX = 0f
                }
                if (deltaY != 0) {
                    view.translationY = 0f
                }
            }

            override fun onAnimationEnd(animator: Animator) {
                // The listener is cleared because the view's animator is reused for its later
                // animations.
                animation.setListener(null)
                dispatchMoveFinished(holder)
                moveAnimations.remove(holder)
                dispatchFinishedWhenDone()
            }
        }).start()
    }

    private fun animateAddImpl(holder: RecyclerView.ViewHolder) {
        val view = holder.itemView
        val animation = view.animate()
        addAnimations.add(holder)
        // Animates from the start state set by animateAdd: one item height below and transparent.
        animation.translationY(0f).alpha(1f).setDuration(addDuration).setListener(
            object : AnimatorListenerAdapter() {

                override fun onAnimationStart(animator: Animator) {
                    dispatchAddStarting(holder)
                }

                // Cancel shows the view fully opaque; onAnimationEnd then also resets translation
                // and dispatches the finish.
                override fun onAnimationCancel(animator: Animator) {
                    view.alpha = 1f
                }

                override fun onAnimationEnd(animator: Animator) {
                    animation.setListener(null)
                    dispatchAddFinished(holder)
                    addAnimations.remove(holder)
                    view.alpha = 1f
                    view.translationY = 0f
                    dispatchFinishedWhenDone()
                }
            }
        ).start()
    }

    /**
     * Only the new view is animated, sliding up over changeDuration; a ChangeInfo without a new
     * holder starts nothing.
     */
    private fun animateChangeImpl(changeInfo: ChangeInfo) {
        val holder = changeInfo.getNewHolder()
        val view = holder?.itemView
        if (view != null) {
            val animation = view.animate()
            changeAnimations.add(changeInfo.getNewHolder()!!)
            animation.translationY(0f).setDuration(changeDuration)
                .setListener(object : AnimatorListenerAdapter() {

                    override fun onAnimationStart(animator: Animator) {
                        dispatchChangeStarting(changeInfo.getNewHolder(), false)
                    }

                    override fun onAnimationEnd(animator: Animator) {
                        animation.setListener(null)
                        // Final values are set here as well, since only translationY was animated.
                        view.alpha = 1f
                        view.translationX = 0f
                        view.translationY = 0f
                        dispatchChangeFinished(changeInfo.getNewHolder(), false)
                        changeAnimations.remove(changeInfo.getNewHolder())
                        dispatchFinishedWhenDone()
                    }
                }).start()
        }
    }
}
