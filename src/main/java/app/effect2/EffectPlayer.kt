/*
 * Declares a player that shows effects either at a fixed Anchor or at a percentage AnchorPoint,
 * leaving the actual playing and view lookup to implementers. The default methods build requests
 * from builder lambdas through each request type's factory and route them to the matching
 * playEffect. The callback variants first hand the caller the view for the request's position,
 * then play.
 */
package app.effect2

import app.effect.EffectComponentRequest
import app.effect.SidebarEffectRequest
import com.obrovan.core.effect.queue.view.EffectQueuePlayerView

interface EffectPlayer {

    fun playEffect(request: EffectComponentRequest)

    /**
     * The callback runs before the effect is played, so it can prepare the view; if no view exists
     * for the position, the callback is skipped but the effect still plays.
     */
    fun playEffect(request: EffectComponentRequest, callback: EffectPlayerCallback?) {
        getEffectView(request.position)?.let { callback?.invoke(it) }
        playEffect(request)
    }

    fun getEffectView(position: Anchor): EffectQueuePlayerView?

    fun playEffect(request: SidebarEffectRequest)

    fun playSliderEffect(request: SidebarEffectRequest, callback: EffectPlayerCallback?) {
        // getSliderEffectView returns a non-null view, so a non-null callback is always invoked
        // here.
        callback?.invoke(getSliderEffectView(request.position))
        playEffect(request)
    }

    fun getSliderEffectView(position: AnchorPoint): EffectQueuePlayerView

    fun stopEffect(position: Anchor)

    fun stopEffect(position: AnchorPoint)

    fun stopAllEffect()

    fun playEffectInit(builderAction: EffectComponentRequest.ComponentRequestBuilder.() -> Unit) {
        playEffect(EffectComponentRequest.factory.build(builderAction))
    }

    fun playEffectInitWithCallback(builderAction: EffectComponentRequest.ComponentRequestBuilder.() -> Unit, callback: EffectPlayerCallback?) {
        playEffect(EffectComponentRequest.factory.build(builderAction), callback)
    }

    fun playSliderEffectInit(builderAction: SidebarEffectRequest.SidebarRequestBuilder.() -> Unit) {
        playEffect(SidebarEffectRequest.factory.build(builderAction))
    }

    fun playSliderEffectInitWithCallback(builderAction: SidebarEffectRequest.SidebarRequestBuilder.() -> Unit, callback: EffectPlayerCallback?) {
        playSliderEffect(SidebarEffectRequest.factory.build(builderAction), callback)
    }

    enum class Anchor {
        TOP, CENTER, BOTTOM
    }

    /**
     * 百分比范围是 0.0 - 1.0
     */
    sealed class AnchorPoint(val xPercent: Float, val yPercent: Float) {
        /**
         * An out-of-range value such as 1.2f makes require throw IllegalArgumentException during
         * construction.
         */
        init {
            // 确保 xPercent 和 yPercent 在 0.0 到 1.0 之间
            require(xPercent in 0f..1f && yPercent in 0f..1f) {
                "xPercent 和 yPercent 必须在 0.0 到 1.0 之间"
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AnchorPoint) return false
            //用 “==” 或者 equals 才会调用对象中的 equals 方法，用 === 只是比较内存地址
            return when (other) {
                TopAnchor -> this === TopAnchor
                CenterAnchor -> this === CenterAnchor
                BottomAnchor -> this === BottomAnchor
                else -> false
            }
        }

        override fun hashCode(): Int {
            var result = this.xPercent.hashCode()
            result = 31 * result + this.yPercent.hashCode()
            return result
        }


        object TopAnchor : AnchorPoint(0f, 0.150f)
        object CenterAnchor : AnchorPoint(0f, 0.5f)
        object BottomAnchor : AnchorPoint(0f, 0.75f) {
            /**
             * The offset lives on the singleton, so a change is seen by every user of
             * BottomAnchor.
             */
            var offset: Int = 0
        }
    }
}

typealias EffectPlayerCallback = (EffectQueuePlayerView) -> Unit
