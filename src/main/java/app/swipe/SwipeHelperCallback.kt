/*
 * Lets RecyclerView rows be swiped left or right but never dragged, and only while swipeEnabled is
 * on. On every frame it forwards drawing to the SwipeCallback and then tilts the row around a
 * bottom corner in proportion to the swipe distance. When a swipe completes it clears the tilt and
 * forwards the result.
 */
package app.swipe

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.min

class SwipeHelperCallback(private val callback: SwipeCallback?) : ItemTouchHelper.Callback() {

    // 滑动开关，默认关闭
    private var swipeEnabled: Boolean = false

    // 设置滑动开关
    fun setSwipeEnabled(enabled: Boolean) {
        this.swipeEnabled = enabled
    }


    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
    }

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // ACTION_STATE_IDLE is 0, so no drag directions are set and only LEFT and RIGHT swipes are
        // allowed.
        return makeMovementFlags(  ItemTouchHelper.ACTION_STATE_IDLE,ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)
    }

    /**
     * While swiping is disabled, Float.MAX_VALUE means no fling can reach the escape speed, so a
     * fling alone never counts as a swipe.
     */
    override fun getSwipeEscapeVelocity(defaultValue: Float): Float {
        // 判断是否启动了滑动事件，启用了就找回原来的值，没有启用就补位上最大值
        return if (swipeEnabled) defaultValue else Float.MAX_VALUE
    }

    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
       return super.getSwipeThreshold(viewHolder)
    }

    override fun getSwipeVelocityThreshold(defaultValue: Float): Float {
        // 判断是否启动了滑动事件，启用了就找回原来的值，没有启用就补位上最大值
        return if (swipeEnabled) defaultValue else Float.MAX_VALUE
    }

    override fun isItemViewSwipeEnabled(): Boolean {
       return super.isItemViewSwipeEnabled()
    }

    override fun onChildDrawOver(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // The listener draws first, then the default drawing runs, and only after that is the tilt
        // applied.
        callback?.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        val itemView = viewHolder.itemView
        val width = itemView.width.toFloat()
        val height = itemView.height.toFloat()
        // 计算旋转角度
        val rotationAmount = -3.1415927f * min(1f, 2f * dX / width)
        // 根据滑动方向设置旋转中心点
        when {
            dX > 0 -> {
                // A rightward swipe pivots on the bottom-right corner and gives a positive,
                // clockwise turn.
                itemView.pivotX = width * 1.0f  // 水平右边缘
                itemView.pivotY = height * 1.0f  // 垂直底边
                itemView.rotation = -rotationAmount  // 旋转
            }
            else -> {
                // A leftward swipe, or dX equal to 0, pivots on the bottom-left corner.
                itemView.pivotX = width * 0.0f // 水平左边缘
                itemView.pivotY = height * 1.0f  // 垂直底边
                itemView.rotation = -rotationAmount // 旋转
            }
        }
    }


    /**
     * Returning false means no move is ever accepted, which matches the empty drag flags.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // 在不需要处理拖拽时，直接返回false
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val view = viewHolder.itemView
        // The tilt is cleared before forwarding because item views are reused, and a recycled row
        // would otherwise appear rotated.
        view.rotation = 0f
        callback?.onSwiped(viewHolder, direction)
    }
}
