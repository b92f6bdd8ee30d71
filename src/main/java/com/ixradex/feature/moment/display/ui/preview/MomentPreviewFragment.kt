/*
 * Shows one moment full-screen, either as a playing video when the moment's video url is non-empty
 * or as an image pager, under a foreground layer with the author, expandable text, like and
 * comment counts and a comment input. onCreateView inflates the binding; onViewCreated wires the
 * keyboard-height listener and then initView, which picks the media mode and calls
 * showForegroundView to fill the overlay. Likes and comments change counts on the shared `moment`
 * object and then re-render the bottom bar through setBottomCommentView. On back press the same
 * moment is returned to the activity as its result and posted on the event bus. Players and the
 * guide handler are freed by release(), which runs at most once whether back press or onDestroy
 * calls it first.
 */
package com.ixradex.feature.moment.display.ui.preview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import momentapi.MomentCallback as MomentApiCallback
import com.ixradex.feature.moment.common.BaseFragment
import com.ixradex.feature.moment.common.bean.Moment
import com.ixradex.feature.moment.display.bean.MomentComment
import com.ixradex.feature.moment.display.bean.VideoInfo
import com.ixradex.feature.moment.display.view.MomentCardView
import com.ixradex.feature.moment.display.view.MomentCustomVideoView
import com.ixradex.feature.moment.display.view.NewDoubleClickLayout
import com.ixradex.feature.moment.display.view.input.MomentCommentInputView
import com.obrovan.base.player.common.VideoInfo as PlayerVideoInfo
import app.moment.binding.MomentDetailBinding
import dialog.CommentSheetListener
import event.TimedEvent
import eventbus.EventBusHelper
import helper.ContentHelper
import helper.KeyboardHeightHelper
import util.ScreenUtils
import app.image.ImageLoader
import keyboard.ExceptionLogger
import kotlin.math.abs
import moment.MomentDataEvent
import app.moment.config.MomentFeature
import app.moment.config.ResourcesGroup3
import momenthelper.CommentDraftStore
import momenthelper.LiveStatusBinder
import player.PlayerListener
import router.Router
import storage.KeyValueStore
import app.content.ContentType
import util.DensityUtils
import utils.LifecycleUtils
import app.text.StringUtils

class MomentPreviewFragment : BaseFragment() {
    private val TAG = MomentPreviewFragment::class.java.simpleName

    /**
     * Index of the image the pager opens on; passed to setImages in showImageViewPager.
     */
    var img_position: Int = 0

    /**
     * The moment being shown. Like, unlike and comment actions change its counts and flags in
     * place, and the same instance is handed back to the activity on back press.
     */
    var moment: Moment? = null

    var sceneId: String? = null

    var comeFromPage: String? = null

    /**
     * Source for playback: url, cover, pixel size and start progress. The media mode is chosen
     * from moment.moment_video instead, so with an empty url here initVideoView only shows the
     * cover.
     */
    var videoInfo: VideoInfo? = null

    /**
     * When true, the swipe guide is shown even if the moment has fewer than two images.
     */
    var canScrollToMemberDetail: Boolean = false
    /**
     * Last known playback position, written by the texture player's progress callback and by each
     * state change of the fallback VideoView.
     */
    private var currVideoPosition: Long = 0 // 记录视频播放位置

    /**
     * Created on first use by showCommentSheetDialog and then reused, so later calls refresh its
     * data instead of building a new sheet.
     */
    private var commentDialog: MomentCommentSheetDialog? = null

    var container_immersive: Boolean = true
    var container_status_color: Int = Color.BLACK
    /**
     * Toggled by a single tap; showOrHideForeground turns it into visibility of the overlay layer.
     */
    private var isShowForeground: Boolean = true
    private var model: MomentCardView.DisplayMode? = MomentCardView.DisplayMode.HOME
    private var mComeFrom: String? = "page_recom_moment"
    var softUtil: KeyboardHeightHelper = KeyboardHeightHelper()

    /**
     * Becomes CUSTOM_VIEW_TYPE once setSpareVideoView starts the fallback VideoView, so release()
     * knows to free that player as well.
     */
    private var currVideoViewType: Int =
        VideoFullScreenActivity.EMPTY_VIEW_TYPE // 记录当前的视频View类型
    private var isGuide = false
    /**
     * Created only by initGuide to schedule the guide timeout; set back to null whenever the guide
     * is dismissed or the fragment is released.
     */
    var mhandler: Handler? = null
    /**
     * Started in onPause and stopped in onResume.
     */
    private val mBrowseEvent: TimedEvent = TimedEvent("screen_stay_duration", "duration")
    private var mIsReleased = false
    /**
     * Height given to the comment input's emoji panel; 280dp until the stored keyboard height or a
     * live height change replaces it.
     */
    private var mEmojiViewHeight: Int = DensityUtils.dp2px(280)
    private var _binding: MomentDetailBinding? = null
    /**
     * Non-null only after onCreateView. Touching it earlier throws because of the !! here.
     */
    private val binding get() = _binding!!

    /**
     * Fills the text block and wires its clicks. It is called only when the moment content is not
     * blank, so the GONE branch below is reached only if formatting yields an empty string.
     */
    private fun setMomentExpandableContent() {
        // 1. 预处理内容
        val content = "${ContentHelper.format(moment?.content, binding.tvMomentContent)}"

        if (content.isEmpty()) {
            binding.tvMomentContent.visibility = View.GONE
        } else {
            binding.tvMomentContent.setContent(content)
            binding.tvMomentContent.visibility = View.VISIBLE
        }

        // 2. 设置标签和位置信息
        setTags()
        setLocation()

        // Applies the collapsed state once before layout, since isMomentExpand starts false; the
        // post below corrects it after measuring.
        setMomentInfoWithExpand()

        // lineCount is only known after layout, hence the post. Example: text that wraps to 5
        // lines shows the expand button and collapses to 2 lines; text of 2 lines hides the button
        // and is treated as already expanded.
        binding.tvMomentContent.post {
            //检测是否超过两行
            if (binding.tvMomentContent.lineCount > 2) {
                binding.vExpand.visibility = View.VISIBLE
                isMomentExpand = false
                setMomentInfoWithExpand()
                setExpandView()
            } else {
                binding.vExpand.visibility = View.GONE
                isMomentExpand = true
                setMomentInfoWithExpand()
            }
        }

        // Each tap flips between the 2-line and unlimited views without measuring again.
        binding.vExpand.setOnClickListener {
            isMomentExpand = !isMomentExpand
            setMomentInfoWithExpand()
        }

        // Clickable spans report their type: links open the web view with the span text, self
        // links open the web view with the selfContent argument, mentions are only logged, other
        // types are ignored.
        binding.tvMomentContent.setLinkClickListener { type, content, selfContent ->
            when (type) {
                ContentType.LINK_TYPE -> {
                    handleClickedLink(content)
                }

                ContentType.MENTION_TYPE -> {
                    matchingClickedMentionPerson(content)
                }

                ContentType.SELF -> {
                    Router.build("/webview").withParam("page_url", selfContent).navigate()
                }

                else -> {
                }
            }
        }
        // A member with a non-null live_status is taken straight into their live room; otherwise
        // the member detail page opens with the member object.
        binding.vPerson.setOnClickListener {
            if (moment?.member?.live_status != null) {
                Router.navigate(
                    "/live/join_live_room",
                    "mode" to moment?.member?.live_status?.mode,
                    "live_id" to moment?.member?.live_status?.liveId,
                    "room_id" to moment?.member?.live_status?.roomId,
                    "source" to "moment_detail",
                    "follow_who" to (moment?.member?.id.orEmpty()),
                    "sensors_prop.recom_id" to moment?.member?.live_status?.recomId
                )
            } else {
                Router.build("/member/member_detail").withParam(
                    "member_detail",
                    moment?.member
                )
                    .withParam("source", "moment_detail")
                    .navigate()
            }
        }

        // The text view accepts clicks only while it reports itself expanded.
        binding.tvMomentContent.setOnGetLineCountListener { _, isExpand ->
            binding.tvMomentContent.isClickable = isExpand
        }
    }

    /**
     * With location and tags both GONE but the expand button visible, the location view becomes
     * INVISIBLE, which keeps its layout space while drawing nothing.
     */
    private fun setExpandView() {
        if (binding.vLocation.visibility == View.GONE && binding.tvTags.visibility == View.GONE && binding.vExpand.visibility == View.VISIBLE) {
            binding.vLocation.visibility = View.INVISIBLE
        }
    }

    private fun setTags() {
    }

    /**
     * Location row shows the moment's detail tags; a blank or null value hides the row and clears
     * its text.
     */
    private fun setLocation() {
        if (StringUtils.isBlankOrNull(moment?.getTagsForDetail())) {
            binding.tvLocation.text = ""
            binding.vLocation.visibility = View.GONE
        } else {
            binding.tvLocation.text = moment?.getTagsForDetail()
            binding.vLocation.visibility = View.VISIBLE
        }
    }

    private fun setLiveStatus() {
        val liveStatus = moment?.member?.live_status
        // LiveStatusBinder receives the status even when it is null.
        LiveStatusBinder.bind(liveStatus, binding.rlLivingButton)
    }

    /**
     * Avatar falls back to the default avatar icon; a null nickname or time shows as an empty
     * string.
     */
    private fun setMemberInfo() {
        ImageLoader.loadUrlDrawable(
            binding.ivSmallComment,
            moment?.member?.avatar_url,
            ResourcesGroup3.iconAvatarDefault, true
        )
        binding.tvMomentPersonName.text = moment?.member?.nickname ?: ""

        binding.tvMomentTime.text = moment?.time_desc ?: ""
        setLiveStatus()
    }

    /**
     * 点赞数、评论数及底部按钮
     */
    private fun setBottomCommentView() {
        // Also re-entered from like and comment callbacks that may fire after the view is gone,
        // hence the liveness check before touching views.
        if (!LifecycleUtils.isAlive(this)) return

        val likeCount = moment?.like_count ?: 0
        // Zero counts show as blank instead of "0": 0 gives "", 12 gives "12".
        binding.tvLikeCount.text = if (likeCount > 0) likeCount.toString() else ""
        val commentCount = moment?.comment_count ?: 0
        binding.tvCommentCount.text = if (commentCount > 0) commentCount.toString() else ""
        binding.inputCommentButton.setOnClickListener {
            showCommentInput()
        }
        binding.bottomCommentButton.setOnClickListener {
            showCommentSheetDialog()
        }
        // The top like button clicks the bottom button's effect button, so both paths go through
        // the single callback bound below.
        binding.likeButton.setOnClickListener {
            binding.bottomLikeButton.mBinding?.effectButton?.performClick()
        }
        // Each call rebinds the like button to the current moment; onStart updates the moment
        // before the request result arrives.
        binding.bottomLikeButton.bindMoment(
            requireContext(),
            this.moment,
            object : MomentApiCallback<Moment> {
                override fun onStart() {
                    val likeCounts = moment?.like_count ?: 0
                    // Flips the like state and moves the count one step: liked with 3 likes
                    // becomes unliked with 2, unliked with 3 becomes liked with 4.
                    moment?.like_count = if (moment?.is_like == true) {
                        likeCounts - 1
                    } else {
                        likeCounts + 1
                    }
                    // Clamp so that unliking a moment whose count is already 0 leaves 0 instead of
                    // -1.
                    if ((moment?.like_count ?: 0) < 0) {
                        moment?.like_count = 0
                    }
                    moment?.is_like = !(moment?.is_like ?: false)
                    // The bottom bar is redrawn only when the moment has a member.
                    if (moment?.member != null) {
                        setBottomCommentView()
                    }
                }

                override fun onSuccess(data: Moment) {
                }

                override fun onComplete() {
                }
            },
            null
        )

    }

    /**
     * 监听键盘高度变化，同步表情面板高度
     */
    private fun setSoftKeyBoardLisenter() {
        // Skipped when the fragment is not attached to an activity.
        if (activity != null) {
            // Starts from the stored keyboard height, so the emoji panel matches the keyboard
            // before it first opens.
            mEmojiViewHeight =
                KeyValueStore.defaultStore().getInt("key_board_height", DensityUtils.dp2px(280))
            binding.commentInputView.setEmojiViewHeight(mEmojiViewHeight)
            val helper = ExceptionLogger(requireActivity())
            helper.start()
            helper.setListener(object : ExceptionLogger.OnHeightChangedListener {
                override fun onHeightChanged(height: Int) {
                    // abs() keeps the panel height positive whichever sign the helper reports.
                    mEmojiViewHeight = abs(height)
                    binding.commentInputView.setEmojiViewHeight(mEmojiViewHeight)
                }
            })
        }
    }

    private fun setCommentInputView() {
        binding.commentInputView.let {
            val context = requireContext()
            // "0" stands in when the moment has no id; drafts are still keyed by targetId(), which
            // is null in that case, so no draft is read or saved.
            val momentId = moment?.moment_id ?: "0"
            it.setData(
                context,
                momentId,
                MomentCommentInputView.Type.COMMENT_TO_MOMENT,
                page = "dt_blog",
                topicId = null,
                posId = "IMMERSIVE DYNAMIC DETAILS",
                moment = moment
            )
        }


        // 恢复评论草稿
        targetId()?.let {
            // A non-blank saved draft is put back into the field with the cursor at its end, and
            // the input panel opens 400 ms later.
            if (CommentDraftStore.hasDraft(it)) {
                CommentDraftStore.getDraft(it)?.let {
                    if (it.isNotBlank()) {
                        binding.commentInputView.editText?.setText(it)
                        binding.commentInputView.editText?.setSelection(it.length)
                        Handler(Looper.getMainLooper()).postDelayed({
                            binding.commentInputView.visibility = View.VISIBLE
                            binding.commentInputView.show()
                        }, 400)
                    }

                }

            }
        }
        binding.commentInputView.setOnClickViewListener(object :
            MomentCommentInputView.OnClickViewListener {
            override fun onSubmit(
                comment: MomentComment,
                s: String?
            ) {
                // A comment may finish after the fragment is gone; nothing is updated then.
                if (!LifecycleUtils.isAlive(this@MomentPreviewFragment)) return
                moment?.let {
                    // Local count is raised by one so the bottom bar and the open sheet show the
                    // new comment without reloading.
                    it.comment_count = it.comment_count + 1
                }
                commentDialog?.notifyCommentChanged(moment)
                setBottomCommentView()
                ScreenUtils.hideSoftInput(context as Activity, null)
                binding.commentInputView.hideInput(true)
                // 评论成功后清除草稿
                targetId()?.let {
                    // Draft is removed only after a successful submit; onTextChanged keeps saving
                    // it until then.
                    CommentDraftStore.clearDraft(it)
                }

            }

            override fun onEdit(
                content: String,
                commentId: String
            ) {
            }

            override fun onTextChanged(currentContent: String) {
                // 保存评论草稿
                targetId()?.let {
                    // Every text change overwrites the stored draft for this moment.
                    CommentDraftStore.saveDraft(it, currentContent)
                }

            }
        })
        softUtil.setKeyboardListener(
            binding.commentInputView,
            object : KeyboardHeightHelper.KeyboardListener {
                override fun onKeyboardChanged(
                    keyboardVisible: Boolean,
                    keyboardHeight: Int,
                    keyboardScreenHeight: Int
                ) {
                    // Showing the keyboard moves the input up by the keyboard height relative to
                    // its current offset; hiding it resets the offset to 0.
                    if (keyboardVisible) { // 键盘弹起
                        binding.commentInputView.translationY =
                            binding.commentInputView.translationY - keyboardScreenHeight.toFloat()

                    } else { // 键盘收起
                        binding.commentInputView.translationY = 0F
                    }
                }
            })
    }

    // Hide or show the foreground layer
    private fun showOrHideForeground() {
        binding.rlLayoutForeground.visibility =
            if (isShowForeground) View.VISIBLE else View.GONE
    }

    /**
     * Image mode: the pager replaces the video container and opens at img_position.
     */
    private fun showImageViewPager() {
        binding.vpImageContainer.visibility = View.VISIBLE
        binding.flSurfaceContainer.visibility = View.GONE
        moment?.moment_images?.let {
            binding.vpImageContainer.setImages(it, img_position)
        }
    }

    /**
     * Fades the cover through alpha instead of changing visibility, so the view keeps its place in
     * the layout: VISIBLE gives alpha 1, anything else 0.
     */
    private fun setVideoThumbVisibility(visibility: Int) {
        val alpha = when (visibility) {
            View.VISIBLE -> 1.0f
            else -> 0.0f
        }
        binding.videoCover.animate().alpha(alpha).start()
    }

    private fun setAvatarRing() {
    }

    private fun setLikeOrSendMsg() {
    }

    /**
     * Starts the fallback VideoView; it is called from the texture player's onVideoStart and does
     * nothing when the url is empty.
     */
    private fun setSpareVideoView() {
        MomentFeature.TAG.logInfo(
            TAG, "setSpareVideoView ::"
        )
        if (!TextUtils.isEmpty(videoInfo?.videoUrl)) {
            binding.videoTextureView.visibility = View.GONE
            binding.videoView.visibility = View.VISIBLE
            binding.videoView.setCustomVideoViewListener(object :
                MomentCustomVideoView.CustomVideoViewListener {
                override fun onState(
                    view: VideoView?,
                    state: Int,
                    code: Int
                ) {
                    MomentFeature.TAG.logInfo(
                        TAG, "setSpareVideoView :: CustomVideoViewListener -> onState ::\n"
                                + "state = $state, code = $code"
                    )
                    // Once prepared, the cover fades out and playback jumps to the saved progress.
                    // On error the fallback is hidden and the texture view is shown again.
                    if (state == MomentCustomVideoView.STATE_PREPARED) {
                        setVideoThumbVisibility(View.GONE)
                        view?.seekTo(videoInfo?.videoProgress ?: 0)
                    } else if (state == MomentCustomVideoView.STATE_ERROR) {
                        setVideoThumbVisibility(View.GONE)
                        binding.videoView.visibility = View.GONE
                        binding.videoTextureView.visibility = View.VISIBLE
                    }

                    currVideoPosition = (view?.currentPosition ?: 0).toLong()
                }
            })
            // The !! here relies on the non-empty url check above, which also implies videoInfo is
            // non-null.
            binding.videoView.setVideo(
                videoInfo!!.videoUrl!!,
                videoInfo!!.videoThumb,
                MomentCustomVideoView.PlayMode.AUTO_PLAY
            )
            currVideoViewType = VideoFullScreenActivity.CUSTOM_VIEW_TYPE
        }
    }

    /**
     * Loads the cover first so something shows while the player starts or when there is no url.
     */
    private fun initVideoView() {
        // 显示视频封面图片
        val coverUrl: String = videoInfo?.videoThumb ?: ""

        ImageLoader.loadUrlDrawable(
            binding.videoCover,
            coverUrl,
            ResourcesGroup3.iconVideoDefault
        )

        // Without a url only the cover is shown, at full alpha, and no player is set up.
        if (TextUtils.isEmpty(videoInfo?.videoUrl)) {
            setVideoThumbVisibility(View.VISIBLE)
        } else {
            // Sizing waits for a layout pass. A 1080 by 1920 video sets ratio "1080:1920"; a
            // missing size sets height 0, which ConstraintLayout treats as match-constraint.
            binding.videoTextureView.post {
                val layoutParams = binding.videoTextureView.layoutParams

                if (layoutParams is ConstraintLayout.LayoutParams) {
                    val width = videoInfo?.width ?: 0
                    val height = videoInfo?.height ?: 0
                    // 判断宽高是否有效，来决定是否按比例显示
                    if (width > 0 && height > 0) {
                        layoutParams.dimensionRatio = "$width:$height"
                    } else {
                        // 宽度或高度为 0 时，高度设为 0
                        layoutParams.height = 0
                    }

                    // 设置更新后的布局参数
                    binding.videoTextureView.layoutParams = layoutParams
                }
            }
            // Playback starts from the saved videoProgress.
            binding.videoTextureView.setUp(videoInfo?.videoUrl, videoInfo?.videoProgress, 0)
            binding.videoTextureView.setPlayerListener(object : PlayerListener {

                override fun onProgress(
                    progress: Long,
                    secProgress: Long,
                    duration: Long
                ) {
                    currVideoPosition = progress
                    // Logged percentage example: progress 3000 of duration 12000 gives 25.
                    MomentFeature.TAG.logInfo(
                        TAG, "initVideoView :: GSYVideoProgressListener -> onProgress ::\n"
                                + "progress = " + (progress * 1.0f / duration * 100).toLong()
                                + ", secProgress = " + secProgress + ", currentPosition = " + progress + ", duration = " + duration
                    )
                }

                // When the texture player reports a start, the loading indicator hides and
                // setSpareVideoView starts the fallback player.
                override fun onVideoStart(shareVideoInfo: PlayerVideoInfo?, videoId: String) {
                    binding.loadingIv.hide()
                    setSpareVideoView()
                }

                override fun onVideoComplete(shareVideoInfo: PlayerVideoInfo?) {
                    setVideoThumbVisibility(View.GONE)
                    binding.loadingIv.hide()
                }
            })
            MomentFeature.TAG.logWtf(TAG, "initVideoView :: playVideo")
            // Plays right away and shows the loading indicator until onVideoStart or
            // onVideoComplete hides it.
            binding.videoTextureView.play()
            binding.loadingIv.show()
        }
    }

    private fun initView() {
        when {
            // Video mode is chosen from the moment's own video url; any other moment is shown as
            // images. Both modes then build the same overlay.
            moment?.moment_video?.url.isNullOrEmpty().not() -> {
                showVideoView()
                initVideoView()
                showForegroundView()
            }

            else -> {
                showImageViewPager()
                showForegroundView()
            }
        }

        binding.flSurfaceContainer.setOnClickListener {
        }
        binding.doubleClicklayout.setOnClickListener(object :
            NewDoubleClickLayout.ClickListener {
            // While the comment input is visible, a tap only closes the keyboard; otherwise it
            // shows or hides the overlay.
            override fun onSingleTap() {
                if (binding.commentInputView.visibility == View.VISIBLE) {
                    hideKeyBoard()
                    return
                }
                isShowForeground = !isShowForeground
                showOrHideForeground()
            }

            // A double tap likes the moment only when is_like is false, so it never unlikes and a
            // null flag does nothing. The heart animation plays even on an already liked moment.
            override fun onDoubleClick(event: MotionEvent) {
                // 1. 处理输入框显示的情况
                if (binding.commentInputView.visibility == View.VISIBLE) {
                    hideKeyBoard()
                    return
                }
                // 未点赞时触发点赞
                if (moment?.is_like == false) {
                    binding.bottomLikeButton.mBinding?.effectButton?.performClick()
                }

                // 添加点赞动画 不能重复播放
                if (!binding.wBigLove.isPlaying) {
                    // 设置 SVGA 动画的显示位置，跟随手指点击的位置
                    val width = binding.wBigLove.width
                    // Centers the heart horizontally on the touch and puts it 0.75 of its width
                    // above it: width 400 at x 500 gives x 300.
                    binding.wBigLove.x = event.x - width / 2
                    binding.wBigLove.y = event.y - width * 0.75f
                    binding.wBigLove.showEffect("moment_double_like_love.svga", null)
                }

            }
        })

        initGuide()
    }

    /**
     * The swipe guide appears once per install: the global flag defaults to true and is set false
     * as soon as it is shown.
     */
    private fun initGuide() {
        isGuide = KeyValueStore.globalStore()
            .getBoolean("moment_slide_picture_guide", true)
        if (isGuide) {
            // Needed only when there is something to swipe to: more than one image, or a member
            // detail page.
            if ((moment != null && moment?.moment_images != null && moment?.moment_images!!.size > 1) || canScrollToMemberDetail) {
                if (mhandler == null) {
                    mhandler = Handler(Looper.getMainLooper())
                }
                // Auto-dismiss after 6000 ms, but only if the guide is still visible; a tap before
                // then cancels this timer.
                mhandler?.postDelayed({
                    if (binding.svgaGuideHotPic.visibility == View.VISIBLE) {
                        binding.svgaGuideHotPic.visibility = View.GONE
                        binding.svgaGuideHotPic.stopEffect()
                        mhandler?.removeCallbacksAndMessages(null)
                        mhandler = null
                    }
                }, 6000)
                KeyValueStore.globalStore()
                    .put("moment_slide_picture_guide", false)
                binding.svgaGuideHotPic.visibility = View.VISIBLE
                binding.svgaGuideHotPic.showEffect("moment_big_picture.svga", null)
                // -1 loops the animation until it is stopped.
                binding.svgaGuideHotPic.setmLoops(-1)
                binding.svgaGuideHotPic.setOnClickListener {
                    binding.svgaGuideHotPic.visibility = View.GONE
                    binding.svgaGuideHotPic.stopEffect()
                    mhandler?.removeCallbacksAndMessages(null)
                    mhandler = null
                }
            }
        }
    }

    private fun showVideoView() {
        binding.vpImageContainer.visibility = View.GONE
        binding.flSurfaceContainer.visibility = View.VISIBLE
    }

    private fun hideKeyBoard() {
        ScreenUtils.hideSoftInput(context as Activity, null)
        binding.commentInputView.hideInput(true)
    }

    private fun handleClickedLink(linkText: String?) {
        MomentFeature.TAG.logInfo(TAG, "handleClickedLink :: linkText = $linkText")
        // Empty or null link text is ignored.
        if (TextUtils.isEmpty(linkText)) return

        Router.build("/webview")
            .withParam("page_url", linkText)
            .navigate()
    }

    private fun matchingClickedMentionPerson(mentionText: String?) {
        MomentFeature.TAG.logInfo(TAG, "matchingClickedMentionPerson :: mentionText = $mentionText")
    }

    override fun getDataWithRefresh() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Router.inject(this)
        // Key built from the host activity's class name plus this class name; it replaces the
        // default TAG value set at the field.
        mVideoManagerKey = activity?.javaClass?.simpleName + TAG
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // An existing binding is reused, so a recreated view keeps the same view tree.
        if (_binding == null) {
            _binding = MomentDetailBinding.inflate(inflater)
        }
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Tied to this fragment's lifecycle, so the callback is removed when the fragment is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    val intent = Intent()
                    // Returns the possibly changed moment to the caller as the activity result,
                    // before the activity finishes.
                    intent.putExtra("backMoment", moment)
                    requireActivity().setResult(Activity.RESULT_OK, intent)
                    // Disabled first so the following onBackPressed goes to the next handler
                    // instead of re-entering this one.
                    isEnabled = false
                    requireActivity().onBackPressed()
                    EventBusHelper.post(MomentDataEvent(moment))
                    // Frees players here because the fragment may not be destroyed right away.
                    release()
                }
            })
    }


    /**
     * Initial value is TAG until onCreate rebuilds it.
     */
    private var mVideoManagerKey = TAG
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Emoji panel height is set before initView binds data to the comment input.
        setSoftKeyBoardLisenter()
//        界面内容
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Second chance to free players; release() ignores a repeated call.
        this.release()
    }

    /**
     * Key under which comment drafts are stored; null when the moment or its id is missing.
     */
    fun targetId(): String? {
        return moment?.moment_id
    }

    // 释放播放器和 Handler
    private fun release() {
        MomentFeature.TAG.logInfo(TAG, "release :: mIsReleased = $mIsReleased")

        // Guard so back press and onDestroy do not free the players twice.
        if (mIsReleased) return
        binding.videoTextureView.release()
        // The fallback VideoView is freed only if setSpareVideoView started it.
        if (currVideoViewType == VideoFullScreenActivity.CUSTOM_VIEW_TYPE) {
            binding.videoView.release()
        }
        mhandler?.removeCallbacksAndMessages(null)
        mhandler = null

        mIsReleased = true
    }

    override fun onPause() {
        super.onPause()
        binding.videoTextureView.pause()
        // Leaving the screen pauses the texture player and starts the stay timer; onResume resumes
        // play and stops it.
        mBrowseEvent.start()
    }

    override fun onResume() {
        super.onResume()
        binding.videoTextureView.play()
        mBrowseEvent.stop()
    }

    /**
     * Expanded shows all lines and the collapse icon; collapsed limits to 2 lines. The info row
     * ends up visible only when long text is expanded: short text hides the expand button, and the
     * expanded branch then hides the row.
     */
    private fun setMomentInfoWithExpand() {
        if (isMomentExpand) {
            binding.tvMomentContent.maxLines = Int.MAX_VALUE
            binding.vExpand.setImageResource(ResourcesGroup3.iconCollapse)
            binding.llMomentInfo.visibility =
                if (binding.vExpand.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        } else {
            binding.tvMomentContent.maxLines = 2
            binding.vExpand.setImageResource(ResourcesGroup3.iconExpand)
            binding.llMomentInfo.visibility =
                if (binding.vExpand.visibility != View.VISIBLE) View.VISIBLE else View.GONE
        }
    }

    /**
     * False until the post in setMomentExpandableContent measures the text.
     */
    private var isMomentExpand = false

    /*
    打开评论输入框
     */
    private fun showCommentInput() {
        binding.commentInputView.let {
            it.show()
        }
    }

    /**
     * Every call refreshes the sheet's data, even when the sheet is already showing; only the
     * listener, margin and show steps are skipped in that case.
     */
    private fun showCommentSheetDialog(
        showKeyboard: Boolean? = false
    ) {
        if (commentDialog == null) {
            commentDialog = MomentCommentSheetDialog()
        }
        commentDialog?.setData(
            moment, model, null,
            false,
            false,
            showKeyboard = showKeyboard
        )

        // dialog 已经在显示了
        if (commentDialog?.isResumed == true) return
        commentDialog?.setListener(object : CommentSheetListener {
            // Copies the sheet's comment count onto this fragment's moment and redraws the bottom
            // bar; a null moment is ignored.
            override fun onCommentChanged(moment: Moment?, needToJump: Boolean) {
                if (moment != null) {
                    this@MomentPreviewFragment.moment?.comment_count = moment.comment_count
                    commentDialog?.notifyCommentChanged(this@MomentPreviewFragment.moment)
                    setBottomCommentView()
                }
            }
        })

        // A stored navigation bar height above 0 becomes the sheet's bottom margin.
        val navmargin = KeyValueStore.defaultStore().getIntValue("navBarHeight")
        if (navmargin > 0) {
            commentDialog?.setMarginBottom(navmargin)
        }
        // showNow is skipped when the sheet is already added, so it cannot be added twice.
        if (commentDialog?.isAdded != true) {
            commentDialog?.showNow(parentFragmentManager, TAG)
        }
    }

    private fun showForegroundView() {
        // Goes through the activity's back handling, so the back callback above returns the moment
        // and releases players.
        binding.fivBack.setOnClickListener {
            requireActivity().onBackPressed()
        }

        setMemberInfo()
        setAvatarRing()
        // Blank content skips the whole text block, including its link and author click handlers;
        // the author row is still filled by setMemberInfo above.
        if (!StringUtils.isBlankOrNull(moment?.content)) {
            setMomentExpandableContent()
        }
        setBottomCommentView()
        setCommentInputView()

    }

}
