/*
 * Binds one Moment into a MomentCardView row of a RecyclerView list and turns taps on that card
 * into listener callbacks, router navigations and network calls. createView builds the card, and
 * onBindData then stores the current card and position and sets control visibility for the display
 * mode. onBindData also attaches the touch, click and like handlers. Most handlers report to
 * MomentActionListener, but avatar, report, follow, chat and like actions act directly through
 * Router, the chat APIs or MomentApi. Like results are written back into the same Moment object
 * and broadcast with MomentDataEvent so the card and other subscribers stay in sync.
 */
package app.moment.adapter2

import popup.PopupItem
import popup.PopupMenu
import popup.PopupMenuHelper
import recycler.ItemType
import navigation.ActivityRequest
import network.ApiClient
import chat.ChatManagerProvider
import android.content.Context
import android.content.Intent
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixradex.feature.moment.common.bean.Moment
import com.ixradex.feature.moment.common.view.MomentConfirmDialog
import com.ixradex.feature.moment.display.view.MomentCardView
import com.obrovan.base.network.legacy.bean.ResponseWrapper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import eventbus.EventBusHelper
import app.i18n.ResourceHelper
import api.LaudCallback
import app.moment.api.MomentApi
import app.moment.config.AppConfigs
import app.moment.config.MomentFeature
import app.moment.config.ResourcesGroup7
import moment.MomentDataEvent
import event.WordEventData
import util.DensityUtils
import androidx.core.view.allViews
import gesture.ClickGestureListener
import gesture.GiftTabConfig
import org.json.JSONObject
import errors.ErrorToastUtils
import network.ApiResponse as ErrorBody
import chat.ChatModule
import router.Router
import util.ActivityUtils
import network.ApiCall
import network.ApiCallback
import account2.AccountFacade

/**
 * 朋友圈列表Adapter
 */
class MomentAdapter(
    private val context: Context,
    data: Moment,
    private var selectable: Boolean = false,
    private val displayMode: MomentCardView.DisplayMode = MomentCardView.DisplayMode.HOME,
    private var listener: MomentActionListener?
) : ItemType<Moment, RecyclerView.ViewHolder>(data) {

    /**
     * Class simple name, used only as the tag for the verbose bind log.
     */
    private val TAG = MomentAdapter::class.java.simpleName

    /**
     * Starts at -1 and is overwritten on each bind. Image, comment and delete handlers read this
     * field when they fire, so they report the most recently bound position, not the position at
     * the time the listener was attached.
     */
    private var position = -1

    /**
     * Replaced on each bind whose itemView is a MomentCardView. Every bind* helper and handler
     * reaches views through it, so it must be assigned before they run.
     */
    var cardView: MomentCardView? = null
    /**
     * Holds the menu most recently opened by onMoreClick so that a "cancel" selection can dismiss
     * it.
     */
    private var popupWindow: PopupWindow? = null

    /**
     * 事件回调接口 - 外部通过此接口处理用户交互
     */
    interface MomentActionListener {
        // 详情页跳转
        fun onMomentDetail(moment: Moment, adapterPosition: Int) {}
        /**
         * imageIndex is the index reported by the multi-image or single-image layout's item click.
         */
        fun onImageDetail(moment: Moment, adapterPosition: Int, imageIndex: Int) {}
        /**
         * currentPosition and isPlaying are read from the video view at tap time and fall back to
         * 0 and false when the view is absent.
         */
        fun onVideoDetail(moment: Moment, adapterPosition: Int, currentPosition: Long, isPlaying: Boolean) {}
        /**
         * Sent instead of onMomentDetail when the adapter was created with selectable set to true.
         */
        fun onSelectMoment(moment: Moment, adapterPosition2: Int) {}

        // 交互回调
        fun onOverlayClick() {}
        /**
         * The adapter always passes the whole card as anchorView and false for isTranslucent.
         */
        fun onCommentMoment(moment: Moment, adapterPosition: Int, anchorView: View? = null, isTranslucent: Boolean = false) {}
        /**
         * Fired only from the positive button of the delete confirmation dialog.
         */
        fun onDeleteMoment(moment: Moment, adapterPosition: Int) {}
    }

    /**
     * Read once at construction from the app config's debug flag, and gates the verbose bind log.
     */
    private val loggable = AppConfigs.getConfig().debug

    /**
     * The card fills the parent's width and wraps its content height. Only the empty view is
     * created here; all data and listeners are set in onBindData.
     */
    override fun createView(parent: ViewGroup): View {
        val view = MomentCardView(parent.context)
        view.setLayoutParams(ViewGroup.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT,
        ))
        return view
    }

    /**
     * Listeners are reattached on every bind because recycled views keep the listeners of their
     * previous item. The gesture callbacks below capture this position parameter, which shadows
     * the field.
     */
    override fun onBindData(holder: RecyclerView.ViewHolder, position: Int) {
        if (loggable) {
            MomentFeature.TAG.logVerbose(TAG, "onBindData:: position:$position, ${getItem()} ")
        }

        // Tags every descendant view with the moment's recom_id as an analytics view property, so
        // automatic click tracking can report which recommendation was tapped.
        holder.itemView.allViews.forEach {
            SensorsDataAPI.sharedInstance().setViewProperties(it, JSONObject().put("recom_id", getMoment()?.recom_id))
        }

        // Stored before any listener is bound, because the image, comment and delete handlers read
        // the field later.
        this.position = position
        // Rows whose view is not a MomentCardView get no binding at all, and cardView keeps
        // whatever it pointed to before.
        if (holder.itemView is MomentCardView) {
            cardView = holder.itemView as MomentCardView

            bindImageListeners()

            cardView?.bind(getMoment(), displayMode, position)

            // HOME and Member hide the follow button and show the cover container, which anchors
            // the more menu. Member also hides the say-hi and message buttons. MOMENT_DETAIL hides
            // the cover and shows follow only for another member's moment; otherwise follow keeps
            // its recycled visibility until bindFollowButton adjusts it.
            when (displayMode) {
                MomentCardView.DisplayMode.HOME -> {
                    cardView?.binding?.followButton?.visibility = View.GONE
                    cardView?.binding?.coverContainer?.visibility = View.VISIBLE
                }
                MomentCardView.DisplayMode.MOMENT_DETAIL -> {
                    if (getMoment()?.isCurrMemberMoment == false) {
                        cardView?.binding?.followButton?.visibility = View.VISIBLE
                    }
                    cardView?.binding?.coverContainer?.visibility = View.GONE
                }
                MomentCardView.DisplayMode.Member -> {
                    cardView?.binding?.followButton?.visibility = View.GONE
                    cardView?.binding?.coverContainer?.visibility = View.VISIBLE
                    cardView?.binding?.sayHiButton?.visibility = View.GONE
                    cardView?.binding?.messageButton?.visibility = View.GONE
                }
                else -> {}
            }

            bindClickListeners()
            bindActions()

            // Thumbnail gestures: a single tap opens video detail only when
            // GiftTabConfig.isFastClick(1000L) returns true, and a double tap likes the moment.
            val videoGestureListener = ClickGestureListener(
                cardView?.binding?.videoView?.thumbImage,
                cardView?.binding?.root,
                object : ClickGestureListener.Callback {
                    override fun onSingleClick(e: MotionEvent) {
                        if (GiftTabConfig.isFastClick(1000L)) {
                            getMoment()?.let {
                                listener?.onVideoDetail(
                                    it,
                                    position,
                                    cardView?.binding?.videoView?.mCurrentPosition ?: 0L,
                                    cardView?.binding?.videoView?.isPlaying ?: false
                                )
                                SensorsDataAPI.sharedInstance().trackViewAppClick(cardView?.binding?.videoView?.thumbImage)
                            }
                        }
                    }

                    override fun onDoubleTap() {
                        likeMoment()
                    }
                }
            )
            val videoGestureDetector = GestureDetector(context, videoGestureListener)

            // Returns the detector's result, so taps the detector does not handle are left to
            // other handlers.
            cardView?.binding?.videoView?.thumbImage?.setOnTouchListener { _, event ->
                videoGestureDetector.onTouchEvent(event)
            }

            // Same handling for the video texture, so a tap during playback behaves like a tap on
            // the thumbnail.
            val videoSurfaceGestureListener = ClickGestureListener(
                cardView?.binding?.videoView?.texture,
                cardView?.binding?.root,
                object : ClickGestureListener.Callback {
                    override fun onSingleClick(e: MotionEvent) {
                        if (GiftTabConfig.isFastClick(1000L)) {
                            getMoment()?.let {
                                listener?.onVideoDetail(
                                    it,
                                    position,
                                    cardView?.binding?.videoView?.mCurrentPosition ?: 0L,
                                    cardView?.binding?.videoView?.isPlaying ?: false
                                )
                                SensorsDataAPI.sharedInstance().trackViewAppClick(cardView?.binding?.videoView?.texture)
                            }
                        }
                    }

                    override fun onDoubleTap() {
                        likeMoment()
                    }
                }
            )
            val videoSurfaceGestureDetector = GestureDetector(context, videoSurfaceGestureListener)

            cardView?.binding?.videoView?.texture?.setOnTouchListener { _, event ->
                videoSurfaceGestureDetector.onTouchEvent(event)
            }

            // Whole-card gestures: a single tap selects or opens the moment depending on
            // selectable, and a double tap likes it.
            val gestureListener = ClickGestureListener(
                null,
                cardView?.binding?.root,
                object : ClickGestureListener.Callback {
                    override fun onDown() {
                    }

                    override fun onSingleClick(e: MotionEvent) {
                        if (selectable) {
                            getMoment()?.let { listener?.onSelectMoment(it, position) }
                        } else {
                            getMoment()?.let { listener?.onMomentDetail(it, position) }
                        }
                        SensorsDataAPI.sharedInstance().trackViewAppClick(cardView?.binding?.root)
                    }

                    override fun onDoubleTap() {
                        likeMoment()
                    }
                }
            )
            val gestureDetector = GestureDetector(context, gestureListener)
            // Returning true consumes every event on the card root, so the detector sees the
            // complete down, up and second-tap sequence that double-tap detection depends on.
            cardView?.binding?.root?.setOnTouchListener { _, event ->
                gestureDetector.onTouchEvent(event)
                gestureDetector.setIsLongpressEnabled(false)
                true
            }

            // Say-hi greets the author and may open a chat; see onChatClick.
            cardView?.binding?.sayHiButton?.setOnClickListener {
                onChatClick(it)
            }

            // Message opens the existing conversation directly, without greeting first.
            cardView?.binding?.messageButton?.setOnClickListener { view ->
                onMessageClick(view)
            }
        }
    }

    /**
     * Both the multi-image grid and the single-image layout route to onImageDetail with the
     * clicked index.
     */
    private fun bindImageListeners() {
        cardView?.binding?.imageLayout?.setOnItemClickListener { v, i ->
            onImageItemClick(v, i)
        }
        cardView?.binding?.singleImageLayout?.setOnItemClickListener { v, i ->
            onImageOneItemClick(v, i)
        }
    }

    /**
     * Nothing is reported when the item is not a Moment.
     */
    private fun onImageItemClick(view: View, imgPos: Int) {
        getMoment()?.let {
            listener?.onImageDetail(it, position, imgPos)
            SensorsDataAPI.sharedInstance().trackViewAppClick(view)
        }
    }

    private fun onImageOneItemClick(view: View, imgPos: Int) {
        getMoment()?.let {
            listener?.onImageDetail(it, position, imgPos)
            SensorsDataAPI.sharedInstance().trackViewAppClick(view)
        }
    }

    /**
     * Must run after cardView has been assigned, since each helper reads through it.
     */
    private fun bindClickListeners() {
        bindAvatarClick()
        bindMoreClick()
        bindFollowButton()
    }

    private fun bindActions() {
        bindLikeButton()
        bindCommentButton()
    }

    /**
     * Copies only like_count and is_like from the server copy into the bound Moment, then posts
     * that same object. For example, like_count 3 shows "3", while 0 or a null count shows the
     * default like label. The like button is rebound last so it reflects the new is_like.
     */
    private fun updateLikeState(momentNew: Moment) {
        getMoment()?.like_count = momentNew.like_count
        getMoment()?.is_like = momentNew.is_like

        EventBusHelper.post(MomentDataEvent(getMoment()))

        if ((getMoment()?.like_count ?: 0) > 0) {
            cardView?.binding?.likeText?.text = getMoment()?.like_count.toString()
        } else {
            cardView?.binding?.likeText?.text =
                ResourceHelper.getString(context, ResourcesGroup7.momentLikeDefault)
        }
        bindLikeButton()
    }

    /**
     * Safe cast; returns null when the item is not a Moment, which makes every caller's ?. chain a
     * no-op.
     */
    private fun getMoment(): Moment? {
        return getItem() as? Moment
    }

    private fun bindAvatarClick() {
        cardView?.binding?.avatarView?.setOnClickListener { view ->
            onAvatarClick(view)
        }
    }

    /**
     * When the author is live, a tap joins their live room. Otherwise it opens their member detail
     * with SINGLE_TOP, so an identical detail page already on top is not stacked again.
     */
    @SensorsDataInstrumented
    private fun onAvatarClick(view: View?) {
        val source = if (displayMode == MomentCardView.DisplayMode.MOMENT_DETAIL) {
            "moment_detail"
        } else {
            "moment_item"
        }

        // In detail mode the page source comes from the hosting activity, or an empty string when
        // the context is not an AppCompatActivity. In other modes it is the moment's recom_id.
        // This value is used only on the live-room route.
        val pageSource = if (displayMode == MomentCardView.DisplayMode.MOMENT_DETAIL) {
            (cardView?.getContext() as? AppCompatActivity)?.let { ActivityUtils.getPageSource(it) }
                ?: ""
        } else {
            getMoment()?.recom_id ?: ""
        }
        if (getMoment()?.member?.live_status?.isLiving == true) {
            Router.navigate(
                "/live/join_live_room",
                "mode" to getMoment()?.member?.live_status?.mode,
                "live_id" to getMoment()?.member?.live_status?.liveId,
                "room_id" to getMoment()?.member?.live_status?.roomId,
                "sensors_prop.recom_id" to pageSource,
                "source" to source,
                "follow_who" to (getMoment()?.member?.id ?: "")
            )
        } else {
            // The member-detail route sends recom_id directly rather than pageSource.
            Router.build("/member/member_detail")
                .put("member_detail", getMoment()?.member)
                .put("sensors_prop.recom_id", getMoment()?.recom_id)
                .put("source", source)
                .navigate(ActivityRequest(intent = Intent().apply {
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }))
                .start()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun bindMoreClick() {
        cardView?.binding?.coverContainer?.setOnClickListener { view ->
            onMoreClick(view)
        }
    }

    /**
     * Builds a single-item menu that is 100dp wide: "delete" for the current member's own moment,
     * "report" for anyone else's.
     */
    @SensorsDataInstrumented
    private fun onMoreClick(view: View?) {
        val menuItems: List<PopupItem> =
            if (getMoment()?.isCurrMemberMoment == true) {
                listOf(PopupItem("delete", ResourceHelper.getString(context, ResourcesGroup7.momentDelete)))
            } else {
                listOf(PopupItem("report", ResourceHelper.getString(context, ResourcesGroup7.momentReport)))
            }

        popupWindow = PopupMenuHelper.show(context, menuItems, DensityUtils.dpToPx(100f), MoreMenuListener())
        popupWindow?.let {
            val anchor = cardView?.binding?.coverContainer
            // The negative anchor height is used as the horizontal offset. For example, a
            // 40px-tall container shifts the menu 40px to the left, and 20dp is used when there is
            // no anchor.
            val height = anchor?.measuredHeight ?: DensityUtils.dpToPx(20f)
            it.showAsDropDown(anchor, -height, 0)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    inner class MoreMenuListener : PopupMenu.OnItemSelectedListener {
        override fun onItemSelected(position: Int, item: PopupItem?) {
            when (item?.key) {
                "delete" -> {
                    // Deletion is only forwarded to the listener after the user confirms. The
                    // adapter itself removes nothing.
                    MomentConfirmDialog(
                        context,
                        ResourceHelper.getString(context, ResourcesGroup7.momentDeleteConfirm)!!,
                        onPositiveClick = {
                            getMoment()?.let {
                                listener?.onDeleteMoment(it, this@MomentAdapter.position)
                            }
                        },
                        onNegativeClick = {}
                    ).show()
                }
                "report" -> {
                    // Reports the moment's author, with the moment id as scene_id.
                    Router.build("/member/report")
                        .put("target_id", getMoment()?.member?.id)
                        .put("source", "moment_item")
                        .put("scene_id", getMoment()?.moment_id ?: "")
                        .start()
                }
                "cancel" -> {
                    popupWindow?.dismiss()
                }
            }
        }
    }

    /**
     * Visibility changes only in detail mode: the button is hidden when the author is already
     * followed and shown when the author is not the logged-in member. The click listener is
     * attached in every mode.
     */
    private fun bindFollowButton() {
        if (displayMode == MomentCardView.DisplayMode.MOMENT_DETAIL) {
            if (getMoment()?.member?.isFollowed == true) {
                cardView?.binding?.followButton?.visibility = View.GONE
            } else if (getMoment()?.member?.id != AccountFacade.getMemberId()) {
                cardView?.binding?.followButton?.visibility = View.VISIBLE
            }
        }

        cardView?.binding?.followButton?.setOnClickListener { view ->
            onFollowClick(view)
        }
    }

    @SensorsDataInstrumented
    private fun onFollowClick(view: View) {
        // A blank id is sent when the member is missing. On a non-null result the member is marked
        // followed and the button is hidden through post, which runs on the UI thread. A null
        // result changes nothing.
        ChatManagerProvider.friendApi?.follow(
            getMoment()?.member?.id ?: "",
            "moment"
        ) {
            if (it != null) {
                getMoment()?.member?.isFollowed = true
                cardView?.binding?.followButton?.post {
                    cardView?.binding?.followButton?.visibility = View.GONE
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * A new callback is created on each call, and only a successful like changes state, through
     * updateLikeState.
     */
    private fun bindLikeButton() {
        val callback = object : LaudCallback<Moment>() {
            override fun onStart() {

            }

            override fun onSuccess(momentNew: Moment) {
                updateLikeState(momentNew)
            }

            override fun onFailure() {

            }

        }
        cardView?.binding?.laudButton?.bindMoment(context, getMoment(), callback)
    }

    private fun bindCommentButton() {
        cardView?.binding?.tagLayout?.setOnClickListener { view ->
            onCommentClick(view)
        }
    }

    /**
     * The whole card is passed as the anchor, together with the field position.
     */
    @SensorsDataInstrumented
    private fun onCommentClick(view: View) {
        getMoment()?.let { listener?.onCommentMoment(it, position, cardView, false) }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onMessageClick(view: View) {
        val conversationId = getMoment()?.conversation_id ?: ""
        val targetMemberId = getMoment()?.member?.id ?: ""
        openMessageDetail(conversationId, targetMemberId)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * In list modes, recomId is "moment_item" while the page source is "moment_list"; in detail
     * mode both are "moment_detail".
     */
    @SensorsDataInstrumented
    private fun onChatClick(view: View) {
        val recomId = if (displayMode == MomentCardView.DisplayMode.MOMENT_DETAIL) {
            "moment_detail"
        } else {
            "moment_item"
        }
        val source = if (displayMode == MomentCardView.DisplayMode.MOMENT_DETAIL) {
            "moment_detail"
        } else {
            "moment_list"
        }
        val chatRepository = ChatModule.provideChatRepository()
        // When there is no chat repository, nothing is sent and only the click is tracked.
        chatRepository?.sayHello(
            getMoment()?.member?.id ?: "",
            recomId,
            pageSource = source
        ) { greetResult ->
            if (greetResult != null) {
                EventBusHelper.post(
                    WordEventData(
                        targetId = getMoment()?.member?.id,
                        conversationId = greetResult.getConversationId()
                    )
                )
                getMoment()?.conversation_id = greetResult.getConversationId()
                cardView?.binding?.root?.post {
                    notifyItemChanged()
                }
                if (greetResult.shouldSayHello()) {
                    openMessageDetail(greetResult.getConversationId(), getMoment()?.member?.id ?: "")
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * The source label is "moment_detail" in detail mode and "moment_item" in every other mode.
     */
    private fun openMessageDetail(conversationId: String?, targetMemberId: String?) {
        val source = if (displayMode == MomentCardView.DisplayMode.MOMENT_DETAIL) {
            "moment_detail"
        } else {
            "moment_item"
        }
        Router.build("/message/message_detail")
            .put("key_sync", true)
            .put("key_conversation_id", conversationId)
            .put("key_create_chat", true)
            .put("key_target_id", targetMemberId)
            .put("key_source", source)
            .start()
    }

    /**
     * Double-tap like path. An already-liked moment returns early, so a double tap never unlikes.
     */
    private fun likeMoment() {
        if (getItem() != null) {
            if (getMoment()?.is_like == true) {
                return
            }
            ApiClient.instance.create(MomentApi::class.java).likeMoment(getMoment()!!.moment_id)
                .enqueue(object : ApiCallback<ResponseWrapper<Moment>> {
                    override fun onResponse(
                        call: ApiCall<ResponseWrapper<Moment>>,
                        response: ErrorBody<ResponseWrapper<Moment>>
                    ) {
                        val body = response.body()
                        val moment = body?.data
                        // The state is updated only when the response succeeds and carries data.
                        // Anything else shows a response error toast, and network failures show a
                        // throwable toast.
                        if (response.isSuccess() && moment != null) {
                            updateLikeState(moment)
                        } else {
                            ErrorToastUtils.showResponseError(context, response)
                        }
                    }

                    override fun onFailure(call: ApiCall<ResponseWrapper<Moment>>, t: Throwable) {
                        ErrorToastUtils.showThrowable(context, t)
                    }
                })
        }
    }

}
