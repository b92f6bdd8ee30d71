/*
 * Plays gift slide effects one at a time from a first-in, first-out queue. showEffect appends an
 * item and starts it only when the queue was empty. setData then either hands the gift to the
 * effect view, or has the resource downloaded and the item submitted again. When the effect
 * request starts, the enter animation runs; after the item's delay the exit animation runs. The
 * end of the exit animation hides the container, stops the effect, drops the queue head and starts
 * the next item.
 */
package com.obrovan.live_enter_room_effect.ui.view

import model.SlideItem
import binding.SlideEffectBindingInit
import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleCoroutineScope
import app.gift.cache.GiftResManager
import app.logging2.LoggerFacade
import app.resource.ResourceResult
import app.tracking.request.RequestRunner
import effect.element.EffectRequest
import effect.element.EffectRes
import kotlinx.coroutines.launch
import live.effects.LiveSpecialEffectFlag
import anim.EffectAnim
import databinding.SlideEffectBinding

class SlideEffectView constructor(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    companion object {
        const val MAX_QUEUE_SIZE = 8

        /**
         * Added to an item's playCount each time the download path submits that item again.
         */
        const val PLAY_STEP = 1

        /**
         * 超过指定时间后播放礼物弹窗动画，如果资源未下载则不播放动画
         */
        const val DOWNLOAD_TIMEOUT_MS = 10000L

    }

    private val TAG = SlideEffectView::class.java.simpleName

    /**
     * The head is the item now playing and is removed only when its exit animation ends, so a size
     * of 1 right after an add means the view was idle.
     */
    private val queue: ArrayList<SlideItem> = arrayListOf()

    private val mBinding: SlideEffectBinding by lazy(SlideEffectBindingInit(this))
    fun hasLocalResource(state: SlideItem): Boolean = GiftResManager.hasLocalResource(state.gift.id.toString())

    /**
     * Only halts the effect view and its animation; the queue and any delayed runnables already
     * posted are left untouched.
     */
    fun stop() {
        mBinding.effectView.stopEffect()
        mBinding.effectView.clearAnimation()
    }

    /**
     * Setting retryCount to 0 makes it a one-shot latch: whichever fires first, the download
     * callback or the timeout, raises it to 1 and submits the item again, and the other then does
     * nothing.
     */
    fun downloadGiftAndRetryPlay(state: SlideItem, lifecycleScope: LifecycleCoroutineScope) {
        LoggerFacade.logInfo(TAG, "downloadGiftAndRetryPlay :: ")
        state.retryCount = 0
        GiftResManager.downloadSingleEffectRes(state.gift.id.toString(), ResourceResult().apply {
            setSuccess(false)
        }) { success, _, errorMsg ->
            // 重试只播放一次
            if (state.retryCount == 0) {
                // For example, a callback at 3 s sets retryCount 0 to 1, so the runnable firing at
                // 10 s sees 1 and skips.
                state.retryCount++
                state.playCount += PLAY_STEP
                LiveSpecialEffectFlag.flag.logInfo(TAG, "downloadGiftAndRetryPlay :: download complete and startPlay gift, success=$success, errorMsg=$errorMsg, gift=${state}")
                // The retry is posted to the view's message queue instead of being called directly
                // from the download callback.
                post {
                    showEffect(state, lifecycleScope)
                }
            }
        }
        //下载回调未及时返回时，超时后兜底播放
        handler.postDelayed({
            // 重试只播放一次
            if (state.retryCount == 0) {
                state.retryCount++
                state.playCount += PLAY_STEP
                LiveSpecialEffectFlag.flag.logInfo(TAG, "downloadGiftAndRetryPlay :: download overtime and startPlay gift, gift=${state.toString()}")
                // This submits the item again even if the resource is still absent; setData would
                // then start another download and reset the latch to 0.
                showEffect(state, lifecycleScope)
            }
        }, DOWNLOAD_TIMEOUT_MS)

    }

    /**
     * A resource counts as present if either GiftResManager check passes. The listener is set
     * again on every call, so it always refers to the current item.
     */
    fun setData(state: SlideItem, lifecycleScope: LifecycleCoroutineScope) {
        if (GiftResManager.hasResource(state.gift.id) || hasLocalResource(state)) {
            mBinding.effectView.enqueue(state.gift)
            mBinding.effectView.setListener(object : RequestRunner.RequestListener {
                override fun onStart(request: EffectRequest, res: EffectRes?) {
                        // Starting in the lifecycle scope ties the enter animation to the owner's
                        // lifecycle.
                        lifecycleScope.launch {
                            startEnterAnimation(state, lifecycleScope)

                        }
                }
            })
        }else {
            downloadGiftAndRetryPlay(state,lifecycleScope)
        }

    }

    /**
     * Items without a gift are dropped. Otherwise playback starts only on the empty-to-one change,
     * and later items wait for the exit chain.
     */
    fun showEffect(state: SlideItem, lifecycleScope: LifecycleCoroutineScope) {
        if (state.gift == null) {
            return
        }

        LiveSpecialEffectFlag.flag.logVerbose(TAG, "showEffect :: state = $state, list = ${queue.joinToString()}")
        queue.add(state)
        if (queue.size == 1) {
            setData(queue.first(), lifecycleScope)
        }
    }
    /**
     * Starts the enter, hold and exit sequence; the end of the enter animation hands off to
     * startAfterDelay.
     */
    fun startEnterAnimation(state: SlideItem, lifecycleScope: LifecycleCoroutineScope) {
        //动效开始播放时才展示View
        mBinding.effectContainer.visibility = VISIBLE
        //入场动画
        val enterAnim = AnimationUtils.loadAnimation(context, EffectAnim.ENTER)
        enterAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                LiveSpecialEffectFlag.flag.logInfo(TAG, "startEnterAnimation :: onAnimationStart")
            }
            override fun onAnimationEnd(animation: Animation) {
                LiveSpecialEffectFlag.flag.logInfo(TAG, "startEnterAnimation :: onAnimationEnd")
                startAfterDelay(state, lifecycleScope)
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
            mBinding.effectContainer.startAnimation(enterAnim)
    }

    /**
     * state.delay is the time, in milliseconds, that the effect stays on screen between the end of
     * the enter animation and the start of the exit animation.
     */
    fun startAfterDelay(state: SlideItem, lifecycleScope: LifecycleCoroutineScope) {
        mBinding.effectContainer.postDelayed({
            val exitAnim = AnimationUtils.loadAnimation(context, EffectAnim.EXIT)
            exitAnim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    LiveSpecialEffectFlag.flag.logInfo(TAG, "startEnterAnimation :: onAnimationStart")
                }

                override fun onAnimationEnd(animation: Animation) {
                    LiveSpecialEffectFlag.flag.logInfo(TAG, "startEnterAnimation :: onAnimationEnd")
                    mBinding.effectContainer.setVisibility(INVISIBLE)
                    mBinding.effectView.stopEffect()
                    //礼物播放完毕要把礼物移除队列，然后从队列里取下一个
                    if (queue.size > 0) queue.removeAt(0)
                    // For example, [A, B, C] becomes [B, C] after A exits, and B is passed to
                    // setData.
                    if (queue.size > 0) {
                        val stateNext = queue[0]
                        setData(stateNext, lifecycleScope)
                    }
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
            mBinding.effectContainer.startAnimation(exitAnim)

        }, state.delay)

    }
}
