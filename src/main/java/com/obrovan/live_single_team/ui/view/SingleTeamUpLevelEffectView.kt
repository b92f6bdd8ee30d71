/*
 * Plays a one-shot level-up effect for a single team. showUpLevel picks the configured upgrade-pop
 * entry for the user's level and shows its optional level background. It then plays the entry's
 * background, either as an MP4 in an EffectPlayerView or as a static image. Both paths end in
 * startLevelAnimation, which fades the level container in, holds it for display_time seconds, then
 * calls fadeOutLevel. When the fade-out ends, removeEffectView runs the stored onFinished callback
 * and detaches the player view. The binding is inflated on the first show and reused, while
 * onFinished and playerView are replaced on every call.
 */
package com.obrovan.live_single_team.ui.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope
import com.pelvinix.ixradex.config.setting.bean.singleteam.SingleTeamEffectConfigBean
import com.obrovan.core.effect.view.view.EffectPlayerView
import singleteam.config.SingleTeamConfigHolder
import databinding.SingleTeamEffectViewBinding
import app.i18n.ResourceHelper
import app.image.ImageLoader
import kotlinx.coroutines.launch
import app.message.MessageKeys
import model.LevelUpData
import res.StringRes
import live.repo.LiveRoomState

class SingleTeamUpLevelEffectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var onFinished: (() -> Unit)? = null
    private var binding: SingleTeamEffectViewBinding? = null
    fun showUpLevel(data: LevelUpData, lifecycleScope: LifecycleCoroutineScope, onFinished: (() -> Unit)?) {
        // Levels below the first configured entry's level are ignored. With entries at levels 5
        // and 10, level 3 returns here. With no config the threshold is 0.
        if (data.level < SingleTeamConfigHolder.getConfig()?.singles_upgrade_pop?.firstOrNull()?.level ?: 0) {
            return
        }
        this.onFinished = onFinished
        if (binding == null) {
            binding = SingleTeamEffectViewBinding.inflate(LayoutInflater.from(context), this, true)
        }
        val singleTeamEffectConfigBean = SingleTeamConfigHolder.getConfig()?.singles_upgrade_pop
        // Takes the last entry whose level is at or below the user's level. For entries 5, 10, 20
        // and level 12 this picks 10. If none match it falls back to the first entry, and it
        // returns when the list is missing or empty.
        val levelBean =
            singleTeamEffectConfigBean?.lastOrNull { it.level <= data.level } ?: SingleTeamConfigHolder.getConfig()?.singles_upgrade_pop?.firstOrNull()
            ?: return

        // The level background is optional; when the URL is empty the image keeps whatever
        // visibility the layout gives it.
        if (!TextUtils.isEmpty(levelBean.level_bg)) {
            val levelBg = levelBean.level_bg
            binding?.ivLevelBg?.visibility = View.VISIBLE
            ImageLoader.loadUrlDrawable(binding?.ivLevelBg, levelBg)
        }

        playMp4BgEffect(data, levelBean, lifecycleScope)
    }

    private var playerView: EffectPlayerView? = null

    private fun playMp4BgEffect(
        data: LevelUpData,
        levelBean: SingleTeamEffectConfigBean,
        lifecycleScope: LifecycleCoroutineScope
    ) {
        // 显示时间超过 1 秒时缩短 0.3 秒
        if (levelBean.display_time > 1) {
            levelBean.display_time -= 0.3f
        }
        val bg = levelBean.backgroud
        // The background URL alone decides between video playback and a plain image load.
        val isMp4 = SingleTeamConfigHolder.isMp4(bg)
        if (isMp4) {
            binding?.flEffectContainer?.visibility = View.VISIBLE
            binding?.ivBackground?.visibility = INVISIBLE
            // A fresh player is built for each MP4 showing and kept in playerView so
            // removeEffectView can detach it later.
            playerView = EffectPlayerView(context)
            (binding?.flEffectContainer as? FrameLayout)?.addView(playerView)
            playerView?.playEffect(
                {
                    urls = listOf(levelBean.backgroud)
                    looping = false
                    messageKey = (
                        MessageKeys.buildKey(
                            LiveRoomState.getRoomType(),
                            MessageKeys.WidgetType.SINGLE_TEAM
                        )
                    )
                },
                {
                    // On a playback error the effect container is hidden but the level animation
                    // still runs, so the fade-out and onFinished are still reached. Both callbacks
                    // switch to lifecycleScope before touching views.
                    onError { _, _, _ ->
                        lifecycleScope.launch {
                            binding?.flEffectContainer?.visibility = GONE
                            startLevelAnimation(levelBean)
                        }
                    }
                    // The avatar, nickname, formatted level and team icon are filled in only on
                    // this success path.
                    onSuccess { request, _ ->
                        lifecycleScope.launch {
                            ImageLoader.loadUrlDrawable(
                                binding?.ivAvatar, data.avatar, needCircle = true
                            )
                            binding?.tvNickname?.text = data.nickname
                            binding?.tvLevel?.text = ResourceHelper.getFormattedStringForContext(context, StringRes.singleTeamLevel, data.level)
                            val configBean = SingleTeamConfigHolder.getConfig()
                            ImageLoader.loadUrlDrawable(
                                binding?.ivTeamIcon, configBean?.getSingleTeamIcon(
                                    data.level, data.iconType, true
                                )
                            )
                            startLevelAnimation(levelBean)
                        }
                    }
                }
            )

        } else {
            // For a non-MP4 background the static image replaces the effect container, and the
            // level animation starts right away.
            binding?.ivBackground?.visibility = VISIBLE
            binding?.flEffectContainer?.visibility = GONE
            ImageLoader.loadUrlDrawable(binding?.ivBackground, bg)
            startLevelAnimation(levelBean)
        }
    }

    private fun removeEffectView() {
        // The callback runs before the player is detached, and playerView keeps its reference
        // afterwards.
        onFinished?.invoke()
        playerView?.let {
            binding?.flEffectContainer?.let { fl ->
                fl as? FrameLayout
            }?.removeView(it)
        }
    }

    private fun startLevelAnimation(levelBean: SingleTeamEffectConfigBean) {

        // Both views stay hidden until onAnimationStart, so they never flash at full alpha before
        // the first fade-in frame.
        binding?.levelDecor?.visibility = View.INVISIBLE
        binding?.levelContainer?.visibility = INVISIBLE
        // 渐显动画
        val animator = ValueAnimator.ofFloat(0F, 1F)
        // The config is in seconds, so an animation_time of 0.5 gives 500 ms.
        animator.duration = (levelBean.animation_time * 1000).toLong()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                binding?.levelContainer?.visibility = VISIBLE
                binding?.levelDecor?.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                binding?.levelContainer?.alpha = 1F
                // The hold is posted on levelContainer itself. A display_time of 1.7 waits 1700 ms
                // before the fade-out begins.
                binding?.levelContainer?.postDelayed({
                    fadeOutLevel(levelBean)
                },( levelBean.display_time * 1000).toLong())
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        animator.addUpdateListener {
            val alpha = it.animatedValue as Float

            binding?.levelContainer?.alpha = alpha
        }
        animator.start()
    }

    /**
     * Mirrors the fade-in, taking levelContainer from 1 to 0 over the same animation_time. Its end
     * callback is the only caller of removeEffectView.
     */
    fun fadeOutLevel(levelBean: SingleTeamEffectConfigBean, isFinish: Boolean = false) {
        //渐隐动画
        val animator = ValueAnimator.ofFloat(1F, 0F)
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                binding?.levelContainer?.visibility = VISIBLE
                binding?.levelContainer?.alpha = 1F
            }

            override fun onAnimationEnd(animation: Animator) {
                // Forces the final state, so the container ends fully transparent and invisible
                // whatever the last update frame set.
                binding?.levelContainer?.alpha = 0F
                binding?.levelContainer?.visibility = INVISIBLE
                this@SingleTeamUpLevelEffectView.removeEffectView()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        animator.addUpdateListener {
            val alpha = it.animatedValue as Float
            binding?.levelContainer?.alpha = alpha
        }
        animator.duration = (levelBean.animation_time * 1000).toLong()
        animator.start()
    }
}
