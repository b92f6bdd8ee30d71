/*
 * Plays queued banner items one at a time. enqueue offers an item to a queue and calls
 * playNextCalteDex, which polls the next item only when the shared isPlaying flag is clear and the
 * view is attached to a window. renderCalteDexView fills in the text, avatar and button, then
 * loads either an image background or a looping video effect. Both paths end in doCalteDexAnim,
 * whose slide-in, hold and slide-out set clears the flag and pulls the next item when it ends. The
 * skip paths shown (image fetch failure, retries used up, effect error, zero duration) also clear
 * the flag and advance, so the flag is what serializes playback.
 */
package com.ixradex.feature.live.room.caltedex.view

import liveevent.ActivityEvent
import strings.ToastMessages
import databinding.FloatScreenTreasurePlayBinding
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import app.gift.cache.GiftResManager
import app.image.ImageLoader
import app.logging2.LoggerFacade
import app.message.MessageKeys
import app.resource.ResourceResult
import app.text.StringUtils
import app.tracking.request.RequestRunner
import app.uikit.queue.PlayQueue
import com.ixradex.feature.live.room.caltedex.bean.CalteDex
import com.ixradex.feature.live.room.caltedex.bean.FloatType
import com.ixradex.feature.live.room.caltedex.bean.ImageBgCalteDex
import com.ixradex.feature.live.room.caltedex.bean.VideoBgCalteDex
import effect.element.EffectRequest
import effect.element.EffectRes
import eventbus.EventBusHelper
import evdarix.TrackQueue
import live.caltedex.CalteDexQueue
import live.repo.LiveRoomState
import java.util.concurrent.atomic.AtomicBoolean
import router.RouteNavigator
import textformat.TextFormatter
import toast.ToastHelper
import router.Router

/** 单个横幅礼物播放 */
class CalteDexTreasurePlayView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), TrackQueue<CalteDex> {
  private val tag: String = CalteDexTreasurePlayView::class.java.simpleName
  /**
   * Holds pending items: offered in enqueue, polled one at a time by playNextCalteDex and emptied
   * by clear.
   */
  private val calteDexQueue: PlayQueue<CalteDex> = CalteDexQueue()
  /**
   * True while an item is on screen or loading. It is set in renderCalteDexView and
   * onAnimationStart, and cleared on animation end, on each skip path and in clear. Any new exit
   * path must clear it, or later items never start.
   */
  private val isPlaying = AtomicBoolean(false)
  private var binding: FloatScreenTreasurePlayBinding? = null

  /**
   * Non-null accessor; binding is assigned in init, so reads after construction find it set.
   */
  private val voewBinding
    get() = binding!!

  /**
   * Inflates the layout without a parent and adds its root to this FrameLayout; the animations and
   * visibility changes below act on that root, not on this view.
   */
  init {
    if (binding == null) {
      binding = FloatScreenTreasurePlayBinding.inflate(LayoutInflater.from(context))
    }
    addView(binding?.root)
  }

  /**
   * Returns whether GiftResManager reports the resource, keyed by the id's decimal string, as
   * available locally.
   */
  private fun checkLocalGiftRes(videoResId: Int): Boolean {
    val localFilePath = GiftResManager.hasLocalResource(videoResId.toString())
    return localFilePath
  }

  /** 点击横幅按钮 */
  private fun clickCalteDexButton(
    clickType: Int?, clickJump: String?, floatType: FloatType?, currentRoomId: Long
  ) {
    LoggerFacade.logVerbose(tag, "clickCalteDexButton :: clickType = $clickType, clickJump = $clickJump")
    // A null or unknown clickType does nothing; type 1 also does nothing when clickJump is empty.
    when (clickType) {
      // 透明网页打开
      1 -> {
        if (!TextUtils.isEmpty(clickJump)) {
          Router.route("/webview/transparent")
            .withParam("page_url", clickJump)
            .go()
        }
      }

      // 应用内跳转
      2 -> {
        var url = clickJump

        if (floatType is FloatType.TrChest) {
          // The target room id comes from the url's "id" query parameter, and parse or number
          // errors become null. For example, "...?id=42" while currentRoomId is 42 shows the toast
          // and stops, while a null id falls through to navigation.
          val id = runCatching { url?.let { Uri.parse(it) }?.getQueryParameter("id")?.toLong() }.getOrNull()
          if (id != null && currentRoomId == id) {
            ToastHelper.show(ToastMessages.alreadyInRoom)
            return
          }
        }

        // A url that already has a query gets "&", any other gets "?". For example, "a/b?id=1"
        // becomes "a/b?id=1&start_room_ignore_mic=yes" and "a/b" becomes
        // "a/b?start_room_ignore_mic=yes". A blank or null url passes through unchanged.
        if (!StringUtils.isBlankOrNull(url) && url?.contains("?") == true) {
          url = "${url}&start_room_ignore_mic=yes"
        } else if (!StringUtils.isBlankOrNull(url) && url?.contains("?") != true) {
          url = "${url}?start_room_ignore_mic=yes"
        }

        LoggerFacade.logVerbose(tag, "clickCalteDexButton :: url = $url")

        RouteNavigator.navigate(url)
      }

      // 发送事件
      3 -> {
        EventBusHelper.post(ActivityEvent())
      }
    }
  }

  private fun doCalteDexAnim(animDuration: Long) {
    // animDuration is the hold time in ms. Zero or less, including a null showDuration mapped to
    // 0, skips the banner and advances the queue.
    if (animDuration <= 0) {
      LoggerFacade.logVerbose(tag, "doCalteDexAnim :: return, playNextCalteDex, animDuration=$animDuration")

      isPlaying.set(false)
      playNextCalteDex()
      return
    }

    // The slide distance is the root's current width: the banner enters from one width to the
    // right and leaves to one width to the left.
    val screenWidth = voewBinding.root.width.toFloat()

    // 从右到左移入屏幕中心
    val slideInAnimation = TranslateAnimation(screenWidth, 0f, 0f, 0f)
    slideInAnimation.duration = 1000
    slideInAnimation.fillAfter = true

    // 透明度过渡到1
    val fadeInAnimation = AlphaAnimation(0f, 1f)
    fadeInAnimation.duration = 1000
    fadeInAnimation.fillAfter = true


    // 保持在屏幕中心 animDuration 毫秒
    val stayAnimation = TranslateAnimation(0f, 0f, 0f, 0f)
    stayAnimation.duration = animDuration
    // This identity translation starts after the 1000 ms entry phase and only stretches the set's
    // total length.
    stayAnimation.startOffset = 1000


    // 从屏幕中心向左移出屏幕
    val slideOutAnimation = TranslateAnimation(0f, -screenWidth, 0f, 0f)
    slideOutAnimation.duration = 1000
    slideOutAnimation.startOffset = 1000 + animDuration

    // 透明度过渡到0
    val fadeOutAnimation = AlphaAnimation(1f, 0f)
    fadeOutAnimation.duration = 1000
    fadeOutAnimation.startOffset = 1000 + animDuration

    // 创建动画集合
    val animationSet = AnimationSet(true)
    // With animDuration 3000, the slide and fade in run from 0 to 1000 ms, the hold from 1000 to
    // 4000 ms, and the slide and fade out from 4000 to 5000 ms, so the set lasts 2000 +
    // animDuration.
    animationSet.addAnimation(slideInAnimation)
    animationSet.addAnimation(fadeInAnimation)
    animationSet.addAnimation(stayAnimation)
    animationSet.addAnimation(slideOutAnimation)
    animationSet.addAnimation(fadeOutAnimation)

    animationSet.setAnimationListener(object : Animation.AnimationListener {
      override fun onAnimationEnd(animation: Animation?) {
        isPlaying.set(false)

        // The root is hidden again before the next item renders; renderCalteDexView keeps it
        // INVISIBLE until the next onAnimationStart.
        voewBinding.root.visibility = View.INVISIBLE
        LoggerFacade.logVerbose(tag, "doCalteDexAnim :: onAnimationEnd, playNextCalteDex")
        playNextCalteDex()
      }

      override fun onAnimationRepeat(animation: Animation?) {
      }

      override fun onAnimationStart(animation: Animation?) {
        isPlaying.set(true)
        voewBinding.root.visibility = View.VISIBLE
      }
    })


    // 执行动画集合
    voewBinding.root.startAnimation(animationSet)

  }

  private fun loadVideoBg(videoBgCalteDex: VideoBgCalteDex) {
    val videoBgResId = videoBgCalteDex.videoBgResId
    // A null showDuration becomes 0, which doCalteDexAnim treats as a skip.
    val showDuration = videoBgCalteDex.showDuration ?: 0L

    //本地不存在但已有线上资源，则播放
    if (!checkLocalGiftRes(videoBgResId) && GiftResManager.hasResource(videoBgResId.toString())) {
      LoggerFacade.logVerbose(tag, "loadVideoBg :: " + "playVideoBgEffect, videoBgResId=$videoBgResId, checkLocalGiftRes=false, hasOnLineEffectRes=true")
      playVideoEffect(videoBgResId, showDuration)
      downloadVideoResAndRetryPlay(videoBgCalteDex, false)
    } else if (!checkLocalGiftRes(videoBgResId) && videoBgCalteDex.retryCount < 1) {
      //本地和线上资源都不存在，且重试次数小于1，则下载，在下载回调或超时后再次尝试播放
      LoggerFacade.logVerbose(tag, "loadVideoBg :: return, downloadVideoResAndRetryPlay, videoBgResId=$videoBgResId, checkLocalGiftRes=false, retryCount=${videoBgCalteDex.retryCount}")
      // First miss with nothing online: the method returns with isPlaying still true, so the queue
      // waits until the download callback or the 5 s timeout re-enqueues the item. Its retryCount
      // is then 1, so the second pass either plays or skips.
      downloadVideoResAndRetryPlay(videoBgCalteDex)
      return

    } else if (!checkLocalGiftRes(videoBgResId) && videoBgCalteDex.retryCount >= 1) {
      //本地和线上资源都不存在，且重试次数大于等于1，不再重试
      LoggerFacade.logVerbose(tag, "loadVideoBg :: return, playNextCalteDex, videoBgResId=$videoBgResId, checkLocalGiftRes=false, retryCount=${videoBgCalteDex.retryCount}")
      // No resource after a retry, so this item is dropped and the queue moves on.
      isPlaying.set(false)
      playNextCalteDex()
      return

    } else {
      //本地存在，直接播放
      LoggerFacade.logVerbose(tag, "loadVideoBg :: playVideoBgEffect, videoBgResId=$videoBgResId, checkLocalGiftRes=true")
      playVideoEffect(videoBgResId, showDuration)
    }

  }

  private fun downloadVideoResAndRetryPlay(
    videoBgCalteDex: VideoBgCalteDex, needRetryPlay: Boolean = true
  ) {

    // Only the first of the download callback and the timeout acts. retryCount therefore rises
    // once, and the item is re-enqueued at most once per download.
    var handled = false

    GiftResManager.downloadSingleEffectRes(videoBgCalteDex.videoBgResId.toString(),
      ResourceResult().also { it.setSuccess(false) }) { isSuccess, filePath, errorCode ->
      post {
        if (!handled) {
          handled = true
          videoBgCalteDex.retryCount += 1
          if (needRetryPlay) {
            // The flag is cleared first, otherwise playNextCalteDex would refuse to start. The
            // item goes to the tail of the queue, behind anything enqueued meanwhile.
            isPlaying.set(false)
            enqueue(videoBgCalteDex)
          }
        }
      }
    }

    /** 超时控制 */
    postDelayed({
      // After 5000 ms the item is retried without waiting for the download; a later download
      // callback then finds handled true and does nothing.
      if (!handled) {
        handled = true
        videoBgCalteDex.retryCount += 1
        if (needRetryPlay) {
          isPlaying.set(false)
          enqueue(videoBgCalteDex)
        }

      }
    }, 5000)

  }


  /** 展示幸运金控件 */
  private fun renderCalteDexView(calteDex: CalteDex) {
    LoggerFacade.logVerbose(tag, "loadCalteDexView :: contentText = ${calteDex.contentText}, buttonClickJump = ${calteDex.buttonClickJump}")

    // Hides the root, stops effects left from the previous item and sets the flag before any async
    // loading, so enqueue calls made meanwhile only add to the queue.
    voewBinding.root.visibility = View.INVISIBLE
    voewBinding.effectView.cancelAll()
    isPlaying.set(true)

    // 设置文案
    voewBinding.contentText.text = TextFormatter.format(calteDex.contentText)
    voewBinding.contentText.isSelected = true
    val avatarUrl = calteDex.avatarUrl

    ImageLoader.loadUrlDrawableWithDefaults(voewBinding.avatarView, avatarUrl, circleCrop = true)

    // 设置按钮
    if (calteDex.showButton == true) {
      voewBinding.buttonText.visibility = View.VISIBLE
      voewBinding.buttonText.text = TextFormatter.format(calteDex.buttonText)
      voewBinding.root.contentDescription = "礼物横幅"
      voewBinding.root.setOnClickListener {
        clickCalteDexButton(calteDex.buttonClickType, calteDex.buttonClickJump, calteDex.floatType, calteDex.currentRoomId)
      }
    } else {
      voewBinding.buttonText.visibility = View.GONE
    }

    // 加载背景图或背景视频
    if (calteDex is ImageBgCalteDex) {
      LoggerFacade.logVerbose(tag, "loadCalteDexView :: loadImageBg, doCalteDexAnim")
      voewBinding.effectView.visibility = View.GONE
      voewBinding.imageBgView.visibility = View.VISIBLE
      loadImageBg(calteDex)
    } else if (calteDex is VideoBgCalteDex) {
      LoggerFacade.logVerbose(tag, "loadCalteDexView :: loadVideoBg")
      voewBinding.imageBgView.visibility = View.GONE
      voewBinding.effectView.visibility = View.VISIBLE
      loadVideoBg(calteDex)
    }

  }

  private fun loadImageBg(imageBgCalteDex: ImageBgCalteDex) {
    val imageBgResId = imageBgCalteDex.imageBgId
    val showDuration = imageBgCalteDex.showDuration ?: 0L

    val imageBgOnlineUrl = GiftResManager.getGiftImageUrl(imageBgResId.toString())
    // A cached online url is used directly. Otherwise the url is fetched, and a failed fetch skips
    // this item.
    if (!TextUtils.isEmpty(imageBgOnlineUrl)) {
      LoggerFacade.logVerbose(tag, "loadImageBg :: playImageBgEffect, imageBgResId=$imageBgResId, imageBgOnlineUrl=$imageBgOnlineUrl")
      ImageLoader.loadUrlDrawableWithDefaults(voewBinding.imageBgView, imageBgOnlineUrl)
      doCalteDexAnim(showDuration)
      return
    }
    GiftResManager.fetchGiftImage(imageBgResId.toString()) { isSuccess, onlineUrl, errorCode ->
      if (isSuccess) {
        ImageLoader.loadUrlDrawableWithDefaults(voewBinding.imageBgView, onlineUrl)
        doCalteDexAnim(showDuration)
      } else {
        isPlaying.set(false)
        playNextCalteDex()
      }
    }
  }

  /** 播放队列中的下一个悬浮窗礼物，播完后调用 playNextCalteDex() 方法来播放下一个 */
  @Synchronized
  private fun playNextCalteDex() {
    // 校验是否可以播放
    if (isPlaying.get()) {
      LoggerFacade.logVerbose(tag, "playNextCalteDex :: return, isPlaying = true")
      return
    }

    // While detached, items stay queued until playNextCalteDex runs again while attached.
    if (!isAttachedToWindow) {
      LoggerFacade.logVerbose(tag, "playNextCalteDex :: return, isAttachedToWindow = false")
      return
    }

    // 注意：nextCalteDex 可能为空，也就是剩余的队列暂时已经播完了
    //拿队首元素
    val nextCalteDex = calteDexQueue.poll() ?: run {
      LoggerFacade.logVerbose(tag, "playNextCalteDex :: return, nextCalteDex is null")
      return
    }

    // 播放
    renderCalteDexView(nextCalteDex)
  }

  private fun playVideoEffect(videoBgResId: Int, showDuration: Long) {
    // The listener is replaced for each video item. The banner animation starts from onStart, so
    // it slides in only after the effect begins, and onError skips the item.
    voewBinding.effectView.setListener(object : RequestRunner.RequestListener {
      override fun onError(e: Throwable, request: EffectRequest, effect: EffectRes?) {
        LoggerFacade.logVerbose(tag, "playVideoBgEffect :: onError, error=${e.message}")
        isPlaying.set(false)
        playNextCalteDex()
      }

      override fun onFinish(request: EffectRequest, res: EffectRes?) {
      }

      override fun onStart(request: EffectRequest, res: EffectRes?) {
        LoggerFacade.logVerbose(tag, "playVideoBgEffect :: onStart, showDuration = $showDuration")
        doCalteDexAnim(showDuration)
      }

      override fun onSuccess(request: EffectRequest, res: EffectRes?) {
        LoggerFacade.logVerbose(tag, "playVideoBgEffect :: onEnd")
      }

    })

    voewBinding.effectView.enqueue(
      EffectRequest().apply {
        effectId = videoBgResId.toString()
        // Looping keeps the video behind the banner for its whole run; cancelAll in the next
        // renderCalteDexView stops it.
        looping = true
        messageKey = MessageKeys.buildKey(
          LiveRoomState.getRoomType(), MessageKeys.WidgetType.FLOAT_SCREEN_LUCKY_GOLD
        )
      })
  }

  /**
   * Drops pending items, stops the root's animation and clears the flag so a later enqueue can
   * start at once.
   */
  override fun clear() {
    calteDexQueue.clear()
    voewBinding.root.clearAnimation()
    isPlaying.set(false)
  }

  /**
   * Offers the item and tries to start playback; if another item is playing, the new one waits
   * until that one ends.
   */
  override fun enqueue(game: CalteDex) {
    LoggerFacade.logVerbose(tag, "startPlay :: calteDex=$game ,currentRoomId :: ${game.currentRoomId}")
    calteDexQueue.offer(game)
    playNextCalteDex()
  }


}
