/*
 * Shows a paged feed of moments in a RecyclerView and connects item actions, video playback and
 * cross-screen updates to that list. onCreate registers the fragment on the EventBus, and
 * onDestroy unregisters it. onCreateView inflates the binding once and calls initView, which
 * builds the CommentListPage and the VideoPlayManager. Subclasses supply the data source and the
 * item types. Tapping an item routes to a detail, input or preview screen and records the position
 * in goMomentDetailPosition, which onActivityResult reads back. EventBus handlers change Moment
 * objects inside the adapter's list in place and then notify the adapter.
 */
package com.ixradex.feature.moment.display.ui.base

import pagelist.CommentListPage
import recycler.ItemType
import wrapper.ItemWrapper
import app.events.TopicEvent
import pagedata.DataRefreshable
import analysis.recommend.RecommendService
import extra.ExtraType
import request.RequestConfig
import io.reactivex.Observable as DataObservable
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixradex.feature.moment.common.BaseFragment
import com.ixradex.feature.moment.common.bean.Moment
import com.ixradex.feature.moment.display.bean.VideoInfo
import com.obrovan.core.common.api.ApiResult
import com.obrovan.core.uikit.view.UiKitRefreshLayout
import app.text.StringUtils
import utils.LifecycleUtils
import app.moment.model.MomentItem
import app.i18n.ResourceHelper
import app.moment.config.MomentFeature as MomentLogger
import app.moment.config.MomentModule
import app.moment.config.ResourcesGroup7
import app.moment.binding.MomentFeedBinding
import moment.MomentCommentEvent
import moment.MomentDataEvent
import moment.MomentPublishEvent
import moment.MomentRefreshEvent
import oe.VideoPlayManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import app.moment.api.MomentApi
import errors.ErrorToastUtils
import app.moment.adapter2.MomentAdapter as MomentItemView
import eventbus.EventBusHelper
import util.ScreenUtils
import ye.VideoSizeFetcher
import toast.ToastHelper
import network.ApiResponse as ErrorBody
import service.AlsService
import router.Router
import navigation.ActivityRequest
import network.ApiClient
import network.ApiCall
import network.ApiCallback
import account2.AccountFacade

abstract class BaseMomentFragment : BaseFragment(), DataRefreshable, MomentItemView.MomentActionListener {

    /**
     * The fully qualified class name. It is used as the log tag and as the starting value of
     * videoManagerKey.
     */
    private val TAG = BaseMomentFragment::class.java.name

    /**
     * initView prefixes this key with the context's simple class name, for example "MainActivity"
     * followed by TAG, and passes it to the video manager factory.
     */
    var videoManagerKey: String? = TAG

    /**
     * Starts at 1 and goes up by one for each non-empty page in onSuccess. onPreload shows the
     * loading view only while it is 1, and onLoadComplete runs the top-moment step only when it is
     * 2.
     */
    var mPage = 1

    /**
     * Set by refreshWithTopMoment and passed to addTopMoment when mPage is 2.
     */
    private var topMomentId: String? = null

    var mOnSelectMomentListener: OnSelectMomentListener?
        get() = null
        set(value) {}
    /**
     * The item view whose comment input was opened. getScrollOffsetY measures it, and onResume
     * clears it after scrolling back.
     */
    private var mClickedItem: View? = null
    /**
     * How far the list was scrolled for the comment input. onResume scrolls back by the negated
     * value and then resets it to 0.
     */
    private var mScrollOffsetY = 0
    var handler: Handler? = Handler()
    /**
     * Adapter position of the item whose detail or preview screen was opened. -1 means none. The
     * request-code-208 branch of onActivityResult resets it to -1.
     */
    private var goMomentDetailPosition = -1

    /**
     * Sent as the "come_from" parameter to the preview screens.
     */
    open var pageStat: String = "page_recom_moment"

    /**
     * Inflated once in onCreateView and kept for the life of the fragment. Several paths use !! on
     * it, so they require the view to have been created.
     */
    private var mBinding: MomentFeedBinding? = null

    var mIsSelectMoment = false

    /**
     * Cleared in onLoadComplete once mPage has reached 2.
     */
    private var mIsFirstLoadData = true

    private val debug = MomentModule.config.debug

    var manager: VideoPlayManager? = null

    var page: CommentListPage? = null

    var showLikeButton = false

    /**
     * True between onResume and onPause. onLoadComplete only runs the exposure check while it is
     * true.
     */
    private var isResume = false

    /**
     * The list index where the user's new moment is inserted and where delMyComment checks for it.
     * It stays 0.
     */
    private var firstMomentIndex = 0


    /**
     * Wraps the moment with its recom_id, or an empty id when that is null, and inserts it at
     * firstMomentIndex. It then redraws the whole list, scrolls to the top, schedules a play check
     * and re-evaluates the empty state. A null moment changes nothing.
     */
    private fun addMyComment(moment: Moment?) {
        var list = page?.dataList
        moment?.let {
            it.apply {
                list?.add(
                    firstMomentIndex,
                    ItemWrapper(moment.recom_id ?: "", moment)
                )
            }
            page?.apply {
                adapter?.notifyDataSetChanged()
            }
            mBinding?.apply {
                recyclerView.scrollToPosition(0)
            }
            refreshPlay()
            checkEmptyData(null, page?.dataList)
        }
    }

    private fun addTopMoment(topMomentId: String?, dataList: List<*>?) {
    }

    /**
     * Runs only when the list has more than firstMomentIndex items. It removes the item at that
     * index only if it is a Moment whose member id equals AccountFacade.token. The empty-state
     * check runs either way.
     */
    private fun delMyComment() {
        if (page?.itemCount ?: 0 > firstMomentIndex) {
            var tempMoment: Moment? = page?.getItem(firstMomentIndex) as? Moment
            tempMoment?.apply {
                if (this.member?.id == AccountFacade.token) {
                    page?.removeMoment(firstMomentIndex)
                    page?.adapter?.notifyDataSetChanged()
                }
            }
            checkEmptyData(null, page?.dataList)
        }
    }


    /**
     * Returns the on-screen y of the clicked view's top edge. With no clicked view, the array
     * stays zero and the result is 0.
     */
    private fun getClickedItemY(): Int {
        var location = IntArray(2)
        mClickedItem?.getLocationOnScreen(location)
        return location[1]
    }


    /**
     * Result = input height minus the free space below the clicked item. Example: screen 2000
     * minus status bar 80 is 1920; an item 300 high at y 1200 leaves 420 below it; an input 600
     * high gives a scroll of 180. A negative result means the item already clears the input. With
     * no clicked item or a height of 0 or less, the result is 0.
     */
    private fun getScrollOffsetY(inputShowHeight: Int): Int {
        var scrollOffsetY: Int
        var clickedItemHeight = 0
        if (null != mClickedItem && inputShowHeight > 0) {
            val screenHeight = ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusBarHeight(context)
            clickedItemHeight = mClickedItem?.height ?: 0
            val clickedItemY = getClickedItemY()
            val bottomHeight = screenHeight - clickedItemHeight - clickedItemY
            MomentLogger.logger.i(
                TAG,
                "getScrollOffsetY :: screenHeight = $screenHeight, clickedItemHeight = $clickedItemHeight, clickedItemY = $clickedItemY, bottomHeight = $bottomHeight"
            )
            scrollOffsetY = inputShowHeight - bottomHeight
            MomentLogger.logger.i(
                TAG,
                "getScrollOffsetY :: inputShowHeight = $inputShowHeight, bottomHeight = $bottomHeight, scrollOffsetY = $scrollOffsetY"
            )
        } else {
            scrollOffsetY = 0
        }
        return scrollOffsetY
    }


    /**
     * A (width, height) callback handed to VideoSizeFetcher. It fills the missing size into the
     * captured VideoInfo and then opens the preview for the captured position and moment.
     */
    inner class SizeResolvedCallback(
        private var info: VideoInfo,
        private var fragment: BaseMomentFragment,
        private var position: Int,
        private var moment: Moment
    ) :
        (Int, Int) -> Unit {
        /**
         * 设置视频宽高
         *
         * @param width
         * @param height
         */
        private fun setSizeAndPreview(width: Int, height: Int) {
            info.width = width
            info.height = height
            fragment.gotoPreviewPage(position, moment, info)
        }

        /**
         * p1 becomes the width and p2 the height.
         */
        override fun invoke(p1: Int, p2: Int) {
            setSizeAndPreview(p1, p2)
        }
    }


    /**
     * Builds the route through the adapter for this position and passes the moment id, member id
     * and recom_id. It starts the screen for a result with request code 208, which
     * onActivityResult handles. If there is no page or adapter, nothing happens.
     */
    private fun gotoMomentDetailActivity(moment: Moment, position: Int) {
        page?.adapter?.let {
            it.route(position, "/moment/detail")
                ?.addParam("moment_id", moment.moment_id)
                ?.addParam("rid", moment.member?.id)
                ?.addParam("sensors_prop.recom_id", moment.recom_id)
                ?.startForResult(ActivityRequest(requestCode = 208, fragment = this))?.start()
        }
    }

    /**
     * Can run later, from SizeResolvedCallback. It returns early when the fragment has no host,
     * because a fragment that is no longer attached cannot start activities for a result.
     */
    private fun gotoPreviewPage(
        position: Int,
        moment: Moment,
        videoInfo: VideoInfo
    ) {
        if (host == null) {
            return
        }
        // Request code 217 is not among the codes onActivityResult acts on.
        page?.adapter?.let {
            it.route(position, "/media/previewWrapperActivity")
                ?.addExtra(
                    "moment",
                    moment, ExtraType.SERIALIZABLE
                )
                ?.addExtra(
                    "video_info", videoInfo,
                    ExtraType.SERIALIZABLE
                )
                ?.addParam("container_status_color", Color.BLACK)
                ?.addParam("container_immersive", true)
                ?.addParam("come_from", pageStat)
                ?.startForResult(ActivityRequest(requestCode = 217, fragment = this))?.start()
        }
    }

    /**
     * The feed counts as empty only when the given list is null or empty and the page exists with
     * zero items. Example: an empty list while the page still holds 5 items is not empty. In the
     * empty case it adds the empty view, which requires mBinding.
     */
    open fun checkEmptyData(respMsg: String?, list: List<*>?) {
        var isEmpty =
            (list.isNullOrEmpty() && page != null) && page!!.itemCount == 0

        if (isEmpty) {
            addEmptyDataView(mBinding!!.containerLayout, 0)
        }
        showEmptyDataView(isEmpty, respMsg)
        mBinding?.apply {
            // scrollView is visible only for a non-null, empty list. An empty list from onSuccess
            // shows it, while a null list hides it.
            scrollView.visibility = if (list == null || list.isNotEmpty()) View.GONE else View.VISIBLE
        }
    }


    /**
     * Uses momentId as a command. "createNomalMoment" inserts the carried moment at the top, and
     * "deleteMoment" removes the user's own top moment. The two checks are independent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun createMomentRefresh(moment: MomentItem?) {
        if (moment?.momentId == "createNomalMoment") {
            addMyComment(moment.moment)
        }
        if (moment?.momentId == "deleteMoment") {
            delMyComment()
        }
    }

    /**
     * Reloads from the first page through the CommentListPage.
     */
    override fun getDataWithRefresh() {
        page?.refresh()
    }

    /**
     * Subclasses return the stream for one page of items. The page passes in the preload flag,
     * type, item and request config.
     */
    abstract override fun getDataObservable(
        context: Context,
        isPreload: Boolean,
        type: Int,
        item: Any?,
        config: RequestConfig<out Unit>?
    ): DataObservable<out List<Any>>

    /**
     * Subclasses map each item at a position to the ItemType that binds it.
     */
    abstract override fun getItemType(context: Context, item: Any?, position: Int): ItemType<*, out RecyclerView.ViewHolder>?


    open fun initView() {
        // Called only from onCreateView on first inflation. It therefore runs once per fragment
        // instance and needs mBinding to be set already.
        val context = context
        var simpleName: String = context?.javaClass?.simpleName ?: "activity"
        // The contains check stops a repeat call from adding the prefix twice.
        if (videoManagerKey!!.contains(simpleName).not()) {
            videoManagerKey = "$simpleName$videoManagerKey"
        }
        MomentLogger.logger.i(TAG, "initView :: videoManagerKey = $videoManagerKey")
        // With no context, the whole setup is skipped, and page and manager stay null.
        context?.let {
            // 设置布局管理器
            page = CommentListPage(
                mBinding!!.recyclerView,
                LinearLayoutManager(this.context),
                this
            )
                .setRefreshLayout(mBinding!!.refreshView)
                .setDebug(debug)
                .setPageCallback(object : CommentListPage.PageCallback {
                    override fun onPreload() {
                        MomentLogger.logger.i(TAG, "recyclerViewPage :: onPreload")
                        if (mPage == 1) {
                            mBinding?.loadingView?.show()
                        }
                    }

                    // Every completed load schedules a video play check. The exposure check runs
                    // only while the fragment is resumed.
                    override fun onLoadComplete(dataList: List<*>?) {
                        MomentLogger.logger.d(TAG, "onLoadComplete :: ")
                        refreshPlay()
                        if (mPage == 2) {
                            if (null != topMomentId) {
                                addTopMoment(topMomentId, dataList)
                            }
                            mIsFirstLoadData = false
                        }
                        if (isResume) {
                            mBinding?.recyclerView?.checkExpose()
                        }
                    }

                    // Hides the loading view before the liveness check so it never stays visible.
                    // It needs a non-null throwable and falls back to the requestFailed string for
                    // the toast.
                    override fun onError(e: Throwable?) {
                        MomentLogger.logger.i(TAG, "recyclerViewPage :: onError")
                        mBinding?.loadingView?.hide()
                        if (!LifecycleUtils.isContextAlive(this@BaseMomentFragment.context)) {
                            return
                        }
                        val msg = ErrorToastUtils.getErrorMessage(
                            this@BaseMomentFragment.context, e!!,
                            ResourceHelper.getString(
                                this@BaseMomentFragment,
                                ResourcesGroup7.requestFailed
                            )
                        )
                        ToastHelper.showText(msg)
                        checkEmptyData(msg, page?.adapter?.dataList)
                    }

                    // An empty or null page leaves mPage unchanged. The empty check gets an empty
                    // message rather than null.
                    override fun onSuccess(dataList: List<*>?) {
                        MomentLogger.logger.i(TAG, "recyclerViewPage :: onSuccess")
                        checkEmptyData("", dataList)
                        mBinding!!.loadingView.hide()

                        if (null != dataList && dataList.size > 0) {
                            mPage++
                        }
                    }
                })
            (mBinding!!.recyclerView.itemAnimator as DefaultItemAnimator).supportsChangeAnimations =
                false
            // The first load starts here. The manager below is created afterwards and also
            // receives this page.
            page?.refresh()

            // The manager is tied to the refresh layout, recycler and page. Its ScrollListener
            // receives scroll-state changes, and onDestroy releases it.
            manager = MomentModule.videoManagerFactory.create(
                requireContext(),
                videoManagerKey!!,
                mBinding!!.refreshView,
                mBinding!!.recyclerView,
                page,
                ScrollListener()
            )
            // Reports recom ids of items as they become exposed; see ExposeListener.
            mBinding!!.recyclerView.setOnExposeListener(ExposeListener())
        }
    }

    /**
     * Stores the id for the next load and restarts paging.
     */
    open fun refreshWithTopMoment(topMomentId: String?) {
        this.topMomentId = topMomentId
        page?.refresh()
    }

    /**
     * Acts only on request code 208 with RESULT_OK and data. If the item at goMomentDetailPosition
     * has the same moment_id as the returned moment, the item is removed and, unless deletedMoment
     * is set, the returned copy is inserted in its place. Example: the detail screen was opened
     * from position 3 and returns an edited copy, so position 3 now holds the copy.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MomentLogger.logger.i(
            TAG,
            "onActivityResult :: requestCode = $requestCode, resultCode = $resultCode, data = $data"
        )
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == 208) {
            val deletedMoment = data.getBooleanExtra("deletedMoment", false)
            val backMoment = data.getSerializableExtra("backMoment") as? Moment
            MomentLogger.logger.i(
                TAG,
                "onActivityResult :: goMomentDetailPosition=$goMomentDetailPosition, deletedMoment = $deletedMoment, backMoment = $backMoment"
            )
            // Bounds check against the adapter's current item count.
            if (goMomentDetailPosition >= 0 && goMomentDetailPosition < (page?.adapter?.itemCount
                    ?: 0)
            ) {
                var item: Any? = null
                page?.adapter?.dataList?.apply {
                    item = this.get(goMomentDetailPosition)
                }
                // Only ItemWrapper entries are compared. Other items leave the list untouched.
                var itemMoment = (item as? ItemWrapper<*>)?.data
                if (itemMoment is Moment && backMoment?.moment_id == itemMoment.moment_id) {
                    page?.adapter?.dataList?.apply {
                        removeAt(goMomentDetailPosition)
                    }
                    if (!deletedMoment) {
                        page?.adapter?.dataList?.apply {
                            add(
                                goMomentDetailPosition,
                                ItemWrapper(backMoment!!.recom_id ?: "", backMoment)
                            )
                        }
                    }
                    page?.adapter?.notifyDataSetChanged()
                }
            }

            goMomentDetailPosition = -1
        }
    }


    /**
     * Stops when the context is gone. When the moment has comments and this is not an edit, it
     * opens the detail screen through the 208 result flow. Otherwise it remembers the clicked view
     * for scroll offsets and opens the input screen without waiting for a result.
     */
    override fun onCommentMoment(
        moment: Moment,
        position: Int,
        clickedItem: View?,
        isEditComment: Boolean
    ) {
        if (context == null || !LifecycleUtils.isContextAlive(context)) {
            return
        }
        if (moment.comment_count > 0 && !isEditComment) {
            goMomentDetailPosition = position
            gotoMomentDetailActivity(moment, position)
            return
        }
        mClickedItem = clickedItem
        page?.adapter?.let {
            it.route(position, "/moment/input")
                ?.addParam("from_page", javaClass.simpleName)
                ?.addParam("moment", moment)
                ?.addParam("moment_position", position)
                ?.addParam("sensors_prop.recom_id", moment.recom_id)
                ?.start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHelper.register(this)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is reused when the view is created again. The same root and the same page
        // are returned, and initView does not run again.
        if (mBinding == null) {
            mBinding = MomentFeedBinding.inflate(inflater, container, false)
            initView()
        }
        mBinding?.run {
            // Bundle.getInt gives 0 for a missing key. The tag is null only when there are no
            // arguments.
            val pageType = arguments?.getInt("fragment_type")
            root.tag = pageType
        }

        return mBinding?.root ?: null
    }


    fun setonSelectMomentListener(onSelectMomentListener: OnSelectMomentListener) {}


    /**
     * Shows loading, then calls the delete API. Both callbacks hide loading before checking
     * whether the context is alive, so an error or success toast appears only while it is.
     */
    override fun onDeleteMoment(moment: Moment, position: Int) {
        super.onDeleteMoment(moment, position)
        mBinding?.loadingView?.show()

        ApiClient.instance
            .create(MomentApi::class.java)
            .deleteMoment(moment.moment_id)
            .enqueue(object : ApiCallback<ApiResult> {
                override fun onFailure(call: ApiCall<ApiResult>, t: Throwable) {
                    mBinding?.loadingView?.let { it.hide() }
                    if (!LifecycleUtils.isContextAlive(context)) {
                        return
                    }
                    ErrorToastUtils.showError(context, t, "request error")
                }

                override fun onResponse(
                    call: ApiCall<ApiResult>,
                    response: ErrorBody<ApiResult>
                ) {
                    mBinding?.loadingView?.let { it.hide() }
                    if (response.isSuccess()) {
                        if (!LifecycleUtils.isContextAlive(context)) {
                            return
                        }

                        ToastHelper.showRes(ResourcesGroup7.deleteSuccess)
                        // Removes by the position captured when the delete was requested.
                        page?.removeMoment(position)
                        page?.adapter?.notifyDataSetChanged()
                    } else {
                        if (!LifecycleUtils.isContextAlive(context)) {
                            return
                        }
                        ErrorToastUtils.showResponseError(context, response)
                    }
                }
            })
    }

    /**
     * Releases the video manager and stops receiving events.
     */
    override fun onDestroy() {
        super.onDestroy()
        manager?.release()
        EventBusHelper.unregister(this)
    }

    /**
     * Opens the image previewer at imgIndex and records the position for result handling.
     */
    override fun onImageDetail(moment: Moment, position: Int, imgIndex: Int) {
        if (!isAdded) {
            return
        }
        goMomentDetailPosition = position
        page?.adapter?.let {
            it.route(position, "/media/previewWrapperActivity")
                ?.addExtra(
                    "moment",
                    moment, ExtraType.SERIALIZABLE
                )
                ?.addParam("img_position", imgIndex)
                ?.addParam("container_status_color", Color.BLACK)
                ?.addParam("container_immersive", true)
                ?.addParam("come_from", pageStat)
                ?.addParam("sensors_prop.recom_id", moment.recom_id)
                ?.startForResult(ActivityRequest(requestCode = 217, fragment = this))?.start()
        }
    }

    /**
     * Records the position so onActivityResult can replace or remove this item after request code
     * 208.
     */
    override fun onMomentDetail(moment: Moment, position: Int) {
        if (!isAdded) {
            return
        }
        goMomentDetailPosition = position
        gotoMomentDetailActivity(moment, position)
    }

    /**
     * Pauses playback and marks the fragment as not resumed.
     */
    override fun onPause() {
        super.onPause()
        isResume = false
        manager?.pause()
    }

    /**
     * Resumes playback, undoes any scroll made for the comment input and re-runs exposure checking
     * for the visible items.
     */
    override fun onResume() {
        super.onResume()
        MomentLogger.logger.i(TAG, "onResume ::")
        isResume = true
        manager?.resume()

        if (0 != mScrollOffsetY) {
            mBinding?.recyclerView?.smoothScrollBy(0, -mScrollOffsetY)
            mClickedItem = null
        }
        mScrollOffsetY = 0
        mBinding?.recyclerView?.checkExpose()
    }

    /**
     * Builds a VideoInfo from the moment's video. imgIndex is the playback progress, cut down to
     * Int. Example: a URL with width 720 and height 0 first fetches the size asynchronously; a
     * known size or an empty URL goes straight to the preview.
     */
    override fun onVideoDetail(moment: Moment, position: Int, imgIndex: Long, isPlay: Boolean) {
        if (!isAdded) {
            return
        }
        goMomentDetailPosition = position
        val videoInfo = VideoInfo()
        videoInfo.videoProgress = imgIndex.toInt()
        videoInfo.videoUrl = moment.moment_video?.url
        videoInfo.videoThumb = moment.moment_video?.image_url
        videoInfo.width = moment.moment_video?.width ?: 0
        videoInfo.height = moment.moment_video?.height ?: 0
        videoInfo.isPlaying = isPlay
        if (!StringUtils.isEmpty(videoInfo.videoUrl) && (videoInfo.width == 0 || videoInfo.height == 0)) {
            // 宽高未知时先异步获取视频宽高，再进入预览页
            VideoSizeFetcher.fetch(
                videoInfo.videoUrl!!,
                SizeResolvedCallback(videoInfo, this, position, moment)
            )
        } else {
            gotoPreviewPage(position, moment, videoInfo)
        }
    }

    /**
     * For each moment whose member id equals event.content, sets conversation_id to event.imageUrl
     * and notifies. It does nothing for empty content or a fragment that is no longer alive.
     * receiverSayHi also subscribes to MomentPublishEvent, so both run for each such event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventMomentSayHelloApi(event: MomentPublishEvent?) {
        if (!LifecycleUtils.isFragmentAlive(this)) {
            return
        }
        if (!StringUtils.isEmpty(event?.content)) {
            page?.adapter?.dataList?.apply {
                forEach {
                    if (it != null && it is ItemWrapper<*>) {
                        val item = it
                        if (item.data is Moment) {
                            val moment = item.data as Moment
                            if (moment.member?.id == event?.content) {
                                moment.conversation_id = event?.imageUrl
                                page?.adapter?.notifyDataSetChanged()
                            }
                        }
                    }
                }

            }
        }
    }


    /**
     * Calls getScrollOffsetY with 0, which returns 0, so mScrollOffsetY is 0 and none of the
     * scroll branches below change anything.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveInputViewVisibleEvent(event: MomentRefreshEvent?) {
        MomentLogger.logger.i(
            TAG,
            "receiveInputViewVisibleEvent :: , showHeight = ${null}"
        )
        if (!LifecycleUtils.isFragmentAlive(this)) {
            return
        }
        mScrollOffsetY = getScrollOffsetY(0)
        // A negative offset needs room to scroll up and a positive one room to scroll down.
        // Otherwise the offset is reset so onResume does not scroll back.
        if (mScrollOffsetY < 0) {
            if (mBinding == null || !(mBinding!!.recyclerView?.canScrollVertically(
                    -1
                )
                    ?: false)
            ) {
                mScrollOffsetY = 0
                return
            }
        }

        if (mScrollOffsetY > 0) {
            if (mBinding == null || !(mBinding!!.recyclerView?.canScrollVertically(
                    1
                )
                    ?: false)
            ) {
                mScrollOffsetY = 0
                return
            }
        }
        if (0 != mScrollOffsetY) {
            mBinding?.apply {
                mBinding?.recyclerView?.smoothScrollBy(0, mScrollOffsetY)
            }
        }
    }

    /**
     * Adds one to comment_count on each moment whose id matches the comment's moment_id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveMomentSentMessage(event: MomentCommentEvent?) {
        if (!LifecycleUtils.isFragmentAlive(this) || event?.comment == null) {
            return
        }
        page?.adapter?.dataList?.apply {
            forEach {
                if (it != null && it is ItemWrapper<*>) {
                    val item = it
                    if (item.data is Moment) {
                        val moment = item.data as Moment
                        val needRefresh = moment.moment_id == event?.comment?.moment_id
                        if (needRefresh && event?.comment != null) {
                            moment.comment_count++
                            page?.adapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    /**
     * Makes the same conversation_id update as receiveEventMomentSayHelloApi, with no liveness or
     * empty-content check. It notifies once after the loop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiverSayHi(event: MomentPublishEvent?) {
        MomentLogger.logger.i(TAG, "receiverSayHi:: $event")
        page?.adapter?.dataList?.apply {
            forEach {
                if (it != null && it is ItemWrapper<*>) {
                    val item = it
                    if (item.data is Moment) {
                        val moment = item.data as Moment
                        if (moment.member?.id == event?.content) {
                            moment.conversation_id = event?.imageUrl
                        }
                    }
                }
            }
        }
        page?.adapter?.notifyDataSetChanged()
    }

    fun refreshData() {
        page?.refresh()
    }

    /**
     * Copies the like flag and like count from the event's moment into the matching moments.
     * Missing values become false and 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshItem(event: MomentDataEvent) {
        MomentLogger.logger.i(TAG, "refreshItem:: $event")

        page?.adapter?.dataList?.apply {
            forEach {
                if (it != null && it is ItemWrapper<*>) {
                    val item = it
                    if (item.data is Moment) {
                        val moment = item.data as Moment
                        val needRefresh = moment.moment_id == event?.moment?.moment_id
                        if (needRefresh) {
                            moment.is_like = event.moment?.is_like ?: false
                            moment.like_count = event?.moment?.like_count ?: 0
                        }

                    }
                }
            }
        }

        page?.adapter?.notifyDataSetChanged()
    }


    /**
     * Posts the play check to run 100 ms later through the RecyclerView. The !! inside requires
     * the binding to still exist at that point.
     */
    fun refreshPlay() {
        mBinding?.recyclerView?.postDelayed({
            manager?.checkPlay(mBinding?.recyclerView!!)
        }, 100)

    }


    /**
     * Null until the binding has been inflated.
     */
    val mRecyclerView: RecyclerView?
        get() {
            return mBinding?.recyclerView
        }

    val mRefreshLayout: UiKitRefreshLayout?
        get() {
            return mBinding?.refreshView
        }

    /**
     * On each scroll-state change, routes to "/home/footprint" with the new state. Scroll offsets
     * are ignored.
     */
    inner class ScrollListener : VideoPlayManager.ScrollCallback {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            Router.build("/home/footprint")
                .addParam("scrollState", newState)
                .start()
        }

    }

    /**
     * Maps the exposed wrappers to their recom ids and reports a "user_exposure" event with them
     * as a JSON array. If RecommendService is not available, nothing is reported.
     */
    inner class ExposeListener : (List<ItemWrapper<*>>) -> Unit {
        override fun invoke(p1: List<ItemWrapper<*>>) {
            val recomIds = p1.map { it.recomId }
            MomentLogger.logger.d(TAG, "onExposeListener :: recomIds = $recomIds")
            (AlsService.getService(RecommendService::class.java))
                ?.report(TopicEvent("user_exposure").apply {
                    putArray("recom_id", JSONArray(recomIds))
                })
        }
    }

    interface OnSelectMomentListener

}
