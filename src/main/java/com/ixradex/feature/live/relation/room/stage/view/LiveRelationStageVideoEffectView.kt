/*
 * Plays a two-stage stage effect and then fades it away. playEffect first runs a one-shot effect
 * on the first player. When that effect succeeds or fails, the view switches to the second player,
 * which loops a mic effect until it is cancelled. fadeOutAndHide fades the whole view from opaque
 * to transparent, then hides it and stops both players. Detaching from the window also stops both
 * players, so playback does not outlive the view.
 */
package com.ixradex.feature.live.relation.room.stage.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope
import app.live.config.LiveRelationStageLogger
import app.live.layout.EffectPlayerBinding
import app.message.MessageKeys
import kotlinx.coroutines.launch
import live.repo.LiveRoomState

class LiveRelationStageVideoEffectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * The binding inflates the layout with this view as the parent; both player views come from
     * it.
     */
    private val binding = EffectPlayerBinding.inflate(LayoutInflater.from(context), this)
    private val TAG = LiveRelationStageVideoEffectView::class.java.simpleName

    // Plays the one-shot effect on the first player, then hands over to the looping mic effect.
    private fun playAudioEffect(
        effectId: Int,
        micEffectId: Int,
        scope: LifecycleCoroutineScope
    ) {
        visibility = VISIBLE
        // Both players are cancelled before the new request starts, so a loop left over from an
        // earlier call stops before the one-shot effect runs.
        binding.playerView.cancelAll()
        binding.secondPlayerView.cancelAll()
        binding.playerView.visibility = VISIBLE
        // The second player stays hidden until the one-shot effect finishes and playJalraLorEffect
        // shows it.
        binding.secondPlayerView.visibility = INVISIBLE
        binding.playerView.playEffect(
            request = {
                this.effectId = effectId.toString()
                looping = false
                timestamp = System.currentTimeMillis().toString()
                messageKey = (
                    MessageKeys.buildKey(
                        LiveRoomState.getRoomType(),
                        MessageKeys.WidgetType.PRESENTER_VIDEO
                    )
                )
            }
        ) {
            // Each callback updates visibility inside scope.launch, so view changes run on the
            // lifecycle scope's main dispatcher and stop when that lifecycle is destroyed.
            onStart { _, _ ->
                scope.launch {
                    binding.playerView.visibility = VISIBLE
                }
            }
            onSuccess { _, _ ->
                scope.launch {
                    binding.playerView.visibility = INVISIBLE
                    playJalraLorEffect(micEffectId, scope)
                }
            }
            // A failed one-shot effect is only logged; the handover below still starts the looping
            // effect.
            onError { error, _, res ->
                LiveRelationStageLogger.logger.logDebug(
                    TAG,
                    "playAudioEffect onError error = ${error.message} ,res = $res"
                )
                scope.launch {
                    binding.playerView.visibility = INVISIBLE
                    playJalraLorEffect(micEffectId, scope)
                }
            }
        }
    }

    fun playEffect(
        effectId: Int,
        micEffectId: Int,
        lifecycleScope: LifecycleCoroutineScope
    ) {
        playAudioEffect(
            effectId = effectId,
            micEffectId = micEffectId,
            scope = lifecycleScope
        )
    }

    /**
     * Loops the mic effect on the second player and keeps that player visible whether the start
     * succeeds or fails.
     */
    private fun playJalraLorEffect(
        effectId: Int,
        scope: LifecycleCoroutineScope
    ) {
        // Only the second player is cancelled here; the first player has already finished or
        // failed by this point.
        binding.secondPlayerView.cancelAll()
        binding.playerView.visibility = INVISIBLE
        binding.secondPlayerView.visibility = VISIBLE
        binding.secondPlayerView.playEffect(
            request = {
                this.effectId = effectId.toString()
                looping = true
                timestamp = System.currentTimeMillis().toString()
                messageKey = (
                    MessageKeys.buildKey(
                        LiveRoomState.getRoomType(),
                        MessageKeys.WidgetType.PRESENTER_VIDEO
                    )
                )
            }
        ) {
            onStart { _, _ ->
                scope.launch {
                    binding.secondPlayerView.visibility = VISIBLE
                }
            }
            onSuccess { _, _ ->
                scope.launch {
                    binding.secondPlayerView.visibility = VISIBLE
                }
            }
            // Errors on the looping effect are not logged; the player is simply kept visible.
            onError { _, _, _ ->
                scope.launch {
                    binding.secondPlayerView.visibility = VISIBLE
                }
            }
        }
    }

    fun fadeOutAndHide(
        onEnd: (() -> Unit)? = null
    ) {
        // With a linear interpolator over 500 ms, alpha falls evenly; for example, at 250 ms it is
        // 0.5.
        val animator = ValueAnimator.ofFloat(1f, 0f)
        animator.duration = 500
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener { valueAnimator -> updateAlpha(this, valueAnimator) }
        animator.addListener(object :
            Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                try {
                    // Alpha is reset to 1 because playEffect only sets visibility; without the
                    // reset, the next effect would play fully transparent.
                    alpha = 1f
                    visibility = GONE
                    binding.playerView.visibility = INVISIBLE
                    binding.secondPlayerView.visibility = INVISIBLE
                    binding.playerView.cancelAll()
                    binding.secondPlayerView.cancelAll()
                    // onEnd runs only after the view is hidden and playback is cancelled; any
                    // exception from it is swallowed by the catch.
                    onEnd?.invoke()
                } catch (e: Exception) {
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        animator.start()
    }

    private fun updateAlpha(
        view: LiveRelationStageVideoEffectView,
        valueAnimator: ValueAnimator
    ) {
        try {
            // A failed cast leaves alpha unchanged for that frame instead of throwing inside the
            // animation update.
            val value = valueAnimator.animatedValue as Float
            view.alpha = value
        } catch (ignored: Exception) {
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding.playerView.cancelAll()
        binding.secondPlayerView.cancelAll()
        // Both players are cancelled first so that neither the looping effect nor a pending
        // handover keeps running after detach.
        clearAnimation()
    }
}
