/*
 * Plays enter-room effects one at a time from a first-in, first-out queue. showEffect appends a
 * state and starts it only when it is the sole entry; setData fills the background, medal row and
 * text, then plays either a dynamic effect or a static icon. Both routes lead to
 * startEnterAnimation, whose end schedules the exit slide after the state's delay. When the exit
 * ends, the head entry is dropped and the next queued state goes back through setData, so
 * effectQueue is the only link between one effect and the next.
 */
package com.obrovan.live_enter_room_effect.ui.view

import effectstate.EnterRoomEffectState
import bindinginit.BindingInitializer
import app.image.ImageLoader
import app.image.ImageScaleType
import app.message.MessageKeys
import app.text.StringUtils
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleCoroutineScope
import com.obrovan.core.liveroom.ui.chat.bean.ImageMedalBean
import density.dp
import com.pelvinix.ixradex.R
import kotlinx.coroutines.launch
import live.effects.LiveSpecialEffectFlag
import live.repo.LiveRoomState
import textformat.TextFormatter

/**
 * 进场特效视图，特效按队列依次播放
 */
class PridaViaView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    val TAG = PridaViaView::class.java.simpleName
    /**
     * The head of the queue is the effect now on screen; it is removed only when its exit
     * animation ends, so a size of one means the new entry is the only one.
     */
    val effectQueue = arrayListOf<EnterRoomEffectState>()
    /**
     * The view binding is built on first access through BindingInitializer bound to this view.
     */
    private val mBindingLazy = lazy(BindingInitializer(this))
    private val mBinding by mBindingLazy

    /**
     * Cancels the player and the layout animation but leaves effectQueue as it is.
     */
    fun stopEffect(){
        mBinding.effectLibPlayer.cancelAll()
        mBinding.enterAnimationLayout.clearAnimation()
    }

    /**
     *
     * @Description 填充数据
     * @param [pridaViaState]
     */
    private fun setData(pridaViaState: EnterRoomEffectState, lifecycleScope:LifecycleCoroutineScope) {
        mBinding.apply {
            // 背景图
            ImageLoader.loadUrlDrawable(ivBg, pridaViaState.imageUrl, scaleType = ImageScaleType.CENTER_CROP)
            // 头衔信息及其对应的宽高
            flLevel.removeAllViews()
            // A null or empty medal list hides the row, and the loop below adds nothing.
            flLevel.visibility = if (pridaViaState.medals.isNullOrEmpty()) View.GONE else View.VISIBLE
            pridaViaState.medals?.forEachIndexed { index, imageMedal ->
                val imageView = ImageView(context)
                when {
                    imageMedal.drawable != null -> imageView.setImageDrawable(imageMedal.drawable)
                    imageMedal.bitmap != null -> imageView.setImageBitmap(imageMedal.bitmap)
                }
                // The given size is used only when both width and height are positive; for example
                // width 40 with height 0 gives WRAP_CONTENT by 14dp.
                val layoutParams = LayoutParams(if (imageMedal.width > 0 && imageMedal.height > 0) imageMedal.width else LayoutParams.WRAP_CONTENT, if (imageMedal.width > 0 && imageMedal.height > 0) imageMedal.height else 14.dp)
                // 勋章之间的水平间距
                if (index > 0) {
                    // The first medal has no start margin, and each later one is set 4dp after the
                    // previous one.
                    layoutParams.marginStart = 4.dp
                }
                imageView.layoutParams = layoutParams
                flLevel.addView(imageView)
            }
            // 如包含字体标签则转化
            tvText.text = if (pridaViaState.text.contains("font")) (TextFormatter.format(pridaViaState.text)) ?: "" else pridaViaState.text
            // 大动效
            if (!StringUtils.isBlankOrNull(pridaViaState.dynamicUrl)) {
                // A dynamic URL takes priority, so the static icon is not loaded when both are
                // set.
                effectLibPlayer.playEffect({
                    // 网络地址按地址列表播放，否则按本地路径播放
                    if (pridaViaState.dynamicUrl.contains("http")) {
                        // Any value containing "http" is passed as a one-item URL list; anything
                        // else is treated as a local path.
                        urls = mutableListOf(pridaViaState.dynamicUrl)
                    } else {
                        path = pridaViaState.dynamicUrl
                    }
                    // The key is built from the current room type and the enter-room widget type.
                    messageKey = (MessageKeys.buildKey(LiveRoomState.getRoomType(), MessageKeys.WidgetType.ENTER_ROOM))
                }, {
                    // Both start and error begin the slide-in, so the banner still appears when
                    // the dynamic effect fails; success adds nothing.
                    onStart { _, _ ->
                        lifecycleScope.launch {
                            startEnterAnimation(pridaViaState, lifecycleScope)
                        }
                    }
                    onSuccess { _, _ ->

                    }
                    onError { _, _, _ ->
                        lifecycleScope.launch {
                            startEnterAnimation(pridaViaState, lifecycleScope)
                        }
                    }
                })
                // 小动效
            } else if (!StringUtils.isBlankOrNull(pridaViaState.staticUrl)) {
                ImageLoader.loadUrl(ivIcon, pridaViaState.staticUrl)
                // 延时开始进场动画
                effectLibPlayer.postDelayed({
                    startEnterAnimation(pridaViaState, lifecycleScope)
                }, 100)
            }
        }
    }

    /**
     *
     * @Description 当前动画队列为空时，把该动效View显示出来
     * @param [pridaViaState]
     */
    fun showEffect(pridaViaState: EnterRoomEffectState, lifecycleScope:LifecycleCoroutineScope) {
        LiveSpecialEffectFlag.getFlag()
            .i(TAG, "showEffect :: effectId = ${pridaViaState.effectId}, dynamicUrl = ${pridaViaState.dynamicUrl}, staticUrl = ${pridaViaState.staticUrl}")
  
        // 静态图和动效地址都为空时不展示
        if (StringUtils.isBlankOrNull(pridaViaState.staticUrl) && StringUtils.isBlankOrNull(pridaViaState.dynamicUrl)) {
            // A state with neither URL never enters the queue, so it cannot block later effects.
            return
        }
        // 当前动效未执行完成时把最新的动效push进队列等待运行
        effectQueue.add(pridaViaState)
        // Only an add to an empty queue starts playback; later states wait for the current head's
        // exit animation to finish.
        if (effectQueue.size == 1) {
            setData(effectQueue.first(), lifecycleScope)
        }
    }

    /**
     *
     * @Description 开始进场动画
     * @param [data]
     */
    private fun startEnterAnimation(data: EnterRoomEffectState,lifecycleScope:LifecycleCoroutineScope) {
        mBinding.apply {
            // The exit handler sets this back to INVISIBLE, so the layout keeps its space between
            // effects.
            enterAnimationLayout.visibility = View.VISIBLE
            val animation = AnimationUtils.loadAnimation(context, R.anim.slide_desktop_effect_enter)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    LiveSpecialEffectFlag.getFlag().i(TAG, "startEnterAnimation :: onAnimationStart")
                }

                override fun onAnimationEnd(animation: Animation) {
                    LiveSpecialEffectFlag.getFlag().i(TAG, "startEnterAnimation :: onAnimationEnd")
                    // The hold-and-exit step starts only after the slide-in has finished.
                    scheduleExitAnimation(data,lifecycleScope)
                }
                override fun onAnimationRepeat(animation: Animation) {
                }
            })
            enterAnimationLayout.startAnimation(animation)
        }
    }

    /**
     *
     * @Description 持续时间过后再滑出屏幕
     */
    private fun scheduleExitAnimation(data: EnterRoomEffectState,lifecycleScope:LifecycleCoroutineScope) {
        mBinding.apply {
            // data.delay is how long the banner stays on screen before sliding out.
            enterAnimationLayout.postDelayed({
                val animation = AnimationUtils.loadAnimation(context, R.anim.slide_desktop_effect_exit)
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                        LiveSpecialEffectFlag.getFlag().i(TAG, "startEnterAnimation :: onAnimationStart")
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        LiveSpecialEffectFlag.getFlag().i(TAG, "startEnterAnimation :: onAnimationEnd")
                        // The banner is hidden and the player is cancelled before the head is
                        // removed, so the next effect starts from a cleared player.
                        enterAnimationLayout.visibility = View.INVISIBLE
                        effectLibPlayer.cancelAll()
                        // This guard keeps removeAt from running on an empty queue.
                        if(effectQueue.size > 0){
                            effectQueue.removeAt(0)
                        }
                        when {
                            effectQueue.size > 0 -> {// 如有进场动效堆积，则滑出后直接滑入下一个
                                // With a queue of A, B and C, A's exit leaves B and C, and B is
                                // loaded and played here.
                                setData(effectQueue[0],lifecycleScope)
                            }
                        }
                    }

                    override fun onAnimationRepeat(animation: Animation) {
                    }
                })
                enterAnimationLayout.startAnimation(animation)
            }, data.delay)
        }
    }

}
