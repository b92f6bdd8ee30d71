/*
 * Shows connection-line effects on a view that starts hidden. playLineEffects makes the view and
 * its player visible, stops the player, and hands it up to two requests. The first request is sent
 * only when the effect settings exist and the device is not low-memory. The second request loops.
 * dismiss fades the view out over 500 ms, then hides it and stops the player. Detaching from the
 * window also stops the player.
 */
package com.ixradex.feature.live.relation.room.stage.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope
import appconfig.AppConfigHolder
import app.live.layout.EffectQueueBinding
import app.player.PlayerController

/**
 * 连线特效播放视图。
 *
 * 依次播放两条特效，第二条循环播放。
 */
class LiveRelationStageLineEffectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // The view stays hidden until playLineEffects sets it visible.
        visibility = View.INVISIBLE
    }

    private val tag = LiveRelationStageLineEffectView::class.java.simpleName

    /**
     * Inflating with this view as parent attaches the layout's views to this ConstraintLayout.
     */
    private val binding = EffectQueueBinding.inflate(LayoutInflater.from(context), this)

    /**
     * 展示连线特效：播放两条特效。
     */
    fun playEffect(arrowLineUrl: Int, loveLineUrl: Int, lifecycleScope: LifecycleCoroutineScope) {
        playLineEffects(arrowLineUrl, loveLineUrl, lifecycleScope)
    }

    fun playLineEffects(arrowLineUrl: Int, loveLineUrl: Int, lifecycleScope: LifecycleCoroutineScope) {
        visibility = View.VISIBLE
        // Stops the player before new requests go in, so a repeated call starts from a stopped
        // player.
        binding.queuePlayerView.stop()
        binding.queuePlayerView.visibility = View.VISIBLE

        // 第一条特效仅在已知配置且非低内存设备时播放
        val effect = AppConfigHolder.AppInfo.getInstance().getSettings().modules?.effect
        // If modules or effect is null, the arrow request is skipped and only the looping request
        // is sent.
        if (effect != null && !effect.isLowMemoryDevice()) {
            binding.queuePlayerView.playEffect {
                request {
                    id = arrowLineUrl.toString()
                    interruptible = false
                    // Each request takes the current millisecond at the moment it is built.
                    timestamp = System.currentTimeMillis().toString()
                }
            }
        }

        // 第二条特效循环播放
        binding.queuePlayerView.playEffect {
            request {
                id = loveLineUrl.toString()
                interruptible = false
                timestamp = System.currentTimeMillis().toString()
            }
            // Loop mode keeps this effect running until dismiss or detaching from the window stops
            // the player.
            mode = PlayerController.PlayMode.SINGLE_LOOP
        }


    }

    /**
     * 渐隐消失。
     */
    fun dismiss() {
        fadeOutAndHide()
    }

    fun fadeOutAndHide() {
        // Alpha runs linearly from 1 to 0 over 500 ms, so it is 0.5 at 250 ms.
        val fadeOut = ValueAnimator.ofFloat(1f, 0f)
        fadeOut.duration = 500
        fadeOut.interpolator = LinearInterpolator()

        fadeOut.addUpdateListener { animation -> this.applyAnimatedAlpha(animation) }

        fadeOut.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                try {
                    // Alpha is reset to 1 while the view is hidden, because playLineEffects only
                    // changes visibility; without this reset the next show would stay transparent.
                    alpha = 1f
                    visibility = View.INVISIBLE
                    binding.queuePlayerView.visibility = View.INVISIBLE
                    binding.queuePlayerView.stop()
                } catch (_: Exception) {
                }
            }
        })
        fadeOut.start()
    }

    private fun LiveRelationStageLineEffectView.applyAnimatedAlpha(animation: ValueAnimator) {
        try {
            // The value is a Float because the animator was built with ofFloat; any failure leaves
            // alpha unchanged.
            val value = animation.animatedValue as Float
            alpha = value
        } catch (_: Exception) {
        }
    }

    override fun onDetachedFromWindow() {
        clearAnimation()
        // Stops a looping effect when the view leaves the window, before the superclass detaches.
        binding.queuePlayerView.stop()
        super.onDetachedFromWindow()
    }
}
