/*
 * Shows a one-shot join banner. The banner has a background, the member's avatar, a shortened
 * nickname, a level line and a medal, and it fades in, holds, then fades out. showEffect inflates
 * the layout once and asks the config holder whether the background is played as an effect in a
 * newly added EffectPlayerView or loaded as a plain image. In the effect case, the player's start
 * or error callback starts the enter fade; in the image case, the fade starts at once. The enter
 * fade chains through postDelayed into the exit fade, whose end calls clearEffect. If the config
 * or its join_singles_pop entry is null, no animation starts and the stored callback never runs.
 */
package com.obrovan.live_single_team.ui.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope
import app.image.ImageLoader
import app.message.MessageKeys
import com.pelvinix.ixradex.config.setting.bean.singleteam.SingleTeamEffectConfigBean
import com.obrovan.core.effect.view.view.EffectPlayerView
import kotlinx.coroutines.launch
import app.i18n.ResourceHelper
import live.repo.LiveRoomState
import res.StringRes
import model.LevelUpData
import databinding.JoinSingleTeamEffectViewBinding
import singleteam.config.SingleTeamConfigHolder

/**
 * @desc 加入组队效果
 */
class JoinSingleTeamEffectView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleRes: Int = 0
) : ConstraintLayout(context, attr, defStyleRes) {

    /**
     * Inflated lazily on the first showEffect and reused afterwards, so every access is null-safe.
     */
    private var binding: JoinSingleTeamEffectViewBinding? = null
    /**
     * Set only in the effect-background branch and only removed from its container by clearEffect.
     */
    private var effectPlayer: EffectPlayerView? = null
    /**
     * Replaced on every showEffect call; clearEffect invokes whichever callback was stored last.
     */
    private var onFinished: (() -> Unit)? = null

    /**
     * Runs from the end of the exit fade. It notifies the caller first, then detaches the player;
     * on the image path effectPlayer can still be null, so only the callback runs.
     */
    private fun clearEffect() {
        onFinished?.invoke()
        effectPlayer?.apply {
            (binding?.effectContainer as? FrameLayout)?.removeView(this)
        }
    }

    fun showEffect(
        data: LevelUpData,
        lifecycleScope: LifecycleCoroutineScope,
        onFinished: (() -> Unit)? = null
    ) {
        this.onFinished = onFinished
        if (binding == null) {
            // attachToRoot is true, so the inflated layout becomes a child of this view.
            binding = JoinSingleTeamEffectViewBinding.inflate(LayoutInflater.from(context), this, true)
        }
        SingleTeamConfigHolder.getConfig()?.also { bean ->
            // 背景动画
            bean.join_singles_pop?.also { showBean ->
                val effect = SingleTeamConfigHolder.isEffectBackground(showBean.backgroud)
                // Chooses how the same backgroud URL is shown: as a played effect or as a loaded
                // image.
                if (effect) {
                    binding?.effectContainer?.visibility = VISIBLE
                    // INVISIBLE rather than GONE keeps the image's layout space while the effect
                    // plays over it.
                    binding?.ivBackground?.visibility = INVISIBLE
                    // 创建EffectPlayerView
                    effectPlayer = EffectPlayerView(context).also {
                        (binding?.effectContainer as? FrameLayout )?.addView(it)
                    }
                    // The enter fade waits for the player's start, so the text does not appear
                    // before the background. On error the container is hidden and the content
                    // still fades in without it.
                    effectPlayer?.playEffect({
                        urls = listOf(showBean.backgroud)
                        looping = false
                        messageKey = (
                            MessageKeys.buildKey(
                                LiveRoomState.getRoomType(),
                                MessageKeys.WidgetType.SINGLE_TEAM
                            )
                        )
                    }) {
                        // Launched on lifecycleScope so the view updates run on the main
                        // dispatcher, and they are dropped once that lifecycle is destroyed.
                        onError { _, _, _ ->
                            lifecycleScope.launch {
                                binding?.effectContainer?.visibility = GONE
                                playEnterAnimation(showBean)
                            }
                        }
                        onStart { request, _ ->
                            lifecycleScope.launch {
                                playEnterAnimation(showBean)
                            }

                        }
                    }
                } else {
                    binding?.ivBackground?.visibility = VISIBLE
                    binding?.effectContainer?.visibility = GONE

                    ImageLoader.loadUrlDrawable(
                        binding?.ivBackground,
                        showBean.backgroud
                    )

                    // The image path starts fading immediately and does not wait for the image to
                    // finish loading.
                    playEnterAnimation(showBean)
                }


                ImageLoader.loadUrlDrawable(
                    binding?.ivAvatar,
                    data.avatar,
                    needCircle = true
                )
                // Keeps the first 20 characters plus "..." when the nickname is longer than 20.
                // For example, 25 characters become 23. A null nickname counts as length 0 and is
                // set as null.
                binding?.tvNickname?.text = if ((data.nickname?.length ?: 0) > 20) {
                    data.nickname?.substring(0, 20) + "..."
                } else {
                    data.nickname
                }
                binding?.tvDesc?.text =
                    ResourceHelper.getFormattedStringForContext(
                        context,
                        StringRes.single_team_join_tip,
                        data.level
                    )

                // 加载角标
                ImageLoader.loadUrlDrawable(
                    binding?.ivMedal,
                    SingleTeamConfigHolder.getConfig()!!.getSingleTeamMedal(data.medalType, data.medalLevel, true)
                )

            }

        }
    }

    /**
     * Fades layoutContent from 1 to 0 over the same animation_time as the enter fade.
     */
    private fun playExitAnimation(levelBean: SingleTeamEffectConfigBean, isHide: Boolean = false) {
        ValueAnimator.ofFloat(1f, 0f).also {
            // Seconds to milliseconds: 0.5 gives 500 ms; toLong drops any fractional millisecond.
            it.duration = (levelBean.animation_time * 1000).toLong()
            it.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    binding?.layoutContent?.visibility = VISIBLE
                    binding?.layoutContent?.apply {
                        alpha = 1f
                    }
                }

                // Forces the final alpha to 0 and hides the content, so the end state does not
                // depend on the last update frame. It then releases the effect.
                override fun onAnimationEnd(animation: Animator) {
                    binding?.layoutContent?.apply {
                        alpha = 0f
                        visibility = INVISIBLE
                    }
                    clearEffect()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            it.addUpdateListener(this::updateExitAlpha)
            it.start()
        }
    }

    private fun playEnterAnimation(levelBean: SingleTeamEffectConfigBean) {
        // Hiding before start prevents the content from flashing at its previous alpha before the
        // first frame. onAnimationStart shows it again.
        binding?.layoutInfo?.visibility = INVISIBLE
        binding?.layoutContent?.visibility = INVISIBLE
        ValueAnimator.ofFloat(0f, 1f).also {
            it.duration = (levelBean.animation_time * 1000).toLong()
            it.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    binding?.layoutContent?.visibility = VISIBLE
                    binding?.layoutInfo?.visibility = VISIBLE
                    binding?.layoutDetail?.visibility = VISIBLE

                }

                override fun onAnimationEnd(animation: Animator) {
                    binding?.layoutContent?.apply {
                        alpha = 1f
                    }
                    // Holds the fully shown banner for display_time seconds. For example, with
                    // animation_time 0.5 and display_time 3, the banner is visible for about 0.5 +
                    // 3 + 0.5 = 4 s in total.
                    binding?.layoutContent?.postDelayed({
                        playExitAnimation(levelBean)
                    }, (levelBean.display_time * 1000).toLong())
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            it.addUpdateListener(this::updateEnterAlpha)
            it.start()
        }
    }

    /**
     * The cast holds because the animator comes from ofFloat; the value falls from 1 to 0.
     */
    private fun updateExitAlpha(animator: ValueAnimator) {
        val value = animator.getAnimatedValue() as Float
        binding?.layoutContent?.alpha = value
    }

    /**
     * Same as the exit update, but the animated value rises from 0 to 1.
     */
    private fun updateEnterAlpha(animator: ValueAnimator) {
        val value = animator.getAnimatedValue() as Float
        binding?.layoutContent?.alpha = value
    }
}
