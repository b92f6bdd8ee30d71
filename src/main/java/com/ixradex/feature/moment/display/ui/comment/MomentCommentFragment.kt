/*
 * Shows a moment's comments in a paged list and keeps that list in step with sends, deletes, likes
 * and the expanding or collapsing of reply groups. When mShowMomentCard is set, the moment card
 * can also appear as a header. getDataObservable supplies each page, flattened by
 * sortOneLevelToList into first-level comments each followed by its replies, and getItemType picks
 * a row type per item. Row callbacks edit the list held by mUiPage in place and then notify its
 * adapter. The "more" and "put away" button state sits on the last shown row of each group, so
 * inserts and removals move it to the new last row. onCreateView must read the arguments before
 * initView builds the list.
 */
package com.ixradex.feature.moment.display.ui.comment

import ND.l_2
import RB.e_2
import XA.g_2
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.moment.api.MomentApi
import eventbus.EventBusHelper
import callback.MomentCommentCallback
import com.ixradex.feature.moment.common.bean.Moment
import com.ixradex.feature.moment.display.bean.MomentComment
import com.ixradex.feature.moment.display.bean.NoMoreDataBean
import com.ixradex.feature.moment.display.bean.VideoInfo
import com.ixradex.feature.moment.display.view.MomentCardView
import com.ixradex.feature.moment.display.view.MomentCommentView
import com.obrovan.base.network.legacy.bean.ResponseWrapper
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.moment.adapter.MomentCommentItem
import app.moment.adapter.NoMoreDataItem
import app.moment.adapter.TextItem
import app.moment.binding.MomentInputBinding
import errors.ErrorToastUtils
import moment.MomentCommentEvent
import moment.MomentDataEvent
import moment.MomentVisibilityEvent
import friendmodule.FriendModule
import app.moment.adapter2.MomentAdapter
import listkit.BaseItemType
import momentmodule.ModuleConfig
import momentmodule.MomentLog
import momentmodule.MomentStrings
import network.ApiClient
import org.greenrobot.eventbus.ThreadMode
import pagedata.DataRefreshable
import pagelist.CommentListPage
import qB.a_2
import friend.live.RelationBean2 as RelationBean
import app.swipe.action.RelationType
import router.Router
import routeparam.ParamType
import navigation.ActivityRequest
import app.i18n.ResourceHelper
import app.text.isBlankOrNull
import threads.runOnMainThread
import utils.isContextValid
import utils.isFragmentValid
import utils.parseBool
import video.VideoSizeFetcher
import widgets.KeyboardVisibilityProvider
import toast.ToastHelper
import zE.b_2
import zE.d_2
import zE.y_2
import java.io.Serializable
import java.util.ArrayList

/**
 * Serves as the list's data source and as the listener for both comment rows and the header card.
 * It registers with EventBusHelper in onCreate and unregisters in onDestroy.
 */
class MomentCommentFragment : Fragment(),
    DataRefreshable,
    MomentCommentView.CommentActionListener,
    MomentAdapter.MomentActionListener {

    /**
     * Used as the log tag, as the default video key and as the "come_from" value for image
     * preview.
     */
    private val TAG = MomentCommentFragment::class.java.simpleName

    /**
     * Starts as the moment from the arguments and is replaced by the detail response on the first
     * page with a card. Its comment_count is also changed locally on every send and delete.
     */
    var mMoment: Moment? = null
    private var mCommentTotalScroll: String? = null
    /**
     * Read with parseBool. onSuccess sets it to "false" after its first scroll, so that scroll
     * happens at most once.
     */
    private var mScrollToTitlePosition: String? = null
    private var mCommentId: String? = null

    /**
     * When this parses true, a header card is added and the first page also fetches the moment
     * detail.
     */
    private var mShowMomentCard: String? = null
    private var mContext: Context? = null
    /**
     * Called with false after a send or a matching MomentDataEvent, and with true after a delete.
     */
    private var mCallback: MomentCommentCallback? = null
    private var mIsPlayingVideoBeforePause = false

    private var mClickedView: View? = null

    /**
     * The reply target. A null value, or a target whose id and parent_id are both blank, makes the
     * next sent comment a top-level one. It is cleared after every sent comment.
     */
    private var mReplyToComment: MomentComment? = null
    private var mBinding: MomentInputBinding? = null

    /**
     * Rebuilt in onCreate as the host's class name followed by TAG.
     */
    private var mVideoManagerKey = TAG
    private val debug = ModuleConfig.current().debugEnabled()
    /**
     * Owns the item list. items() is edited in place here with add, removeAll and removeAt before
     * the adapter is notified.
     */
    private var mUiPage: CommentListPage? = null
    private val MORE_FIRST_PAGE_COUNT = 3
    private val MORE_OTHER_PAGE_COUNT = 10
    /**
     * The page number sent with getCommentList. It goes back to 1 on refresh, on the first page
     * and on an empty first page, and goes up by one after each non-empty page.
     */
    private var mPage = 1

    /**
     * Fetches the next page of replies for one group, starting after the given row. Both a
     * successful response and an HTTP error go through sortTwoLevelToList, with a null list on
     * error, so the anchor row's buttons are updated either way. A network failure only shows a
     * toast.
     */
    private fun getSubCommentList(comment: MomentComment?, position: Int, currLoadMorePosition: Int) {
        if (isBlankOrNull(comment?.id)) {
            return
        }
        // Uses "0" when the anchor is the first-level comment itself, because no reply of that
        // group is shown before it. Otherwise the anchor reply's own id is the cursor.
        val lastId: String = if (comment?.isOneLevel == true) {
            "0"
        } else {
            comment?.id ?: "0"
        }
        mBinding?.loadingView?.show()
        // Finds the group's first-level comment, whose id equals the reply's parent_id, so its
        // page counter can be sent. If it is not found, 0 is sent.
        val repliedComment = mUiPage?.items()?.firstOrNull {
            it is MomentComment && it.id == comment?.parent_id
        } as? MomentComment
        ApiClient.instance
            .create(MomentApi::class.java)
            .getSubComments(
                mMoment?.moment_id,
                comment?.parent_id,
                lastId,
                repliedComment?.page ?: 0
            )
            .enqueue(object : d_2<ResponseWrapper<List<MomentComment>>> {
                override fun onFailure(call: b_2<ResponseWrapper<List<MomentComment>>>, t: Throwable) {
                    mBinding?.loadingView?.hide()
                    val context = mContext
                    if (context != null && isContextValid(context)) {
                        ErrorToastUtils.handleFailure(mContext, t)
                    }
                }

                override fun onResponse(
                    call: b_2<ResponseWrapper<List<MomentComment>>>,
                    response: y_2<ResponseWrapper<List<MomentComment>>>
                ) {
                    mBinding?.loadingView?.hide()
                    val context = mContext
                    // The response can arrive after the host has gone, so nothing else runs once
                    // the context is no longer valid.
                    if (context == null || !isContextValid(context)) return
                    if (response.isSuccessful) {
                        val responseWrapper = response.body()
                        repliedComment?.page = repliedComment?.page ?: 1
                        // position fills the sorter's currLoadMorePosition slot and
                        // currLoadMorePosition fills its lastTwoCommentPosition slot. The sorter
                        // therefore anchors on the resolved row and checks for duplicates up to
                        // the clicked row.
                        sortTwoLevelToList(responseWrapper?.data, comment, position, currLoadMorePosition)
                    } else {
                        ErrorToastUtils.showResponseError(mContext, response)
                        sortTwoLevelToList(null, comment, position, currLoadMorePosition)
                    }
                }

            })
    }

    val moment: Moment?
        get() = mMoment

    /**
     * Returns the header card adapter. It stays null until the relation lookup in initRecyclerView
     * has returned, and it is never set when no card is shown.
     */
    fun getHeaderType(): MomentAdapter? {
        return mMomentHeadType
    }

    /**
     * Checks that the reply target still sits at the index stored for it before a reply is placed
     * beside it. A null target gives false. A blank-id target, which is a locally sent comment,
     * gives true without any index check. Otherwise the result is true only if the data list item
     * at currPosition has the same id. For example, if a delete shifted the rows and another
     * comment now sits at index 4, the sent reply is not inserted.
     */
    private fun checkIsSameComment(replyComment: MomentComment?, currPosition: Int): Boolean {
        if (replyComment == null) {
            return false
        }
        if (isBlankOrNull(replyComment.id)) {
            return true
        }
        val size = mUiPage?.adapter()?.dataSize() ?: 0
        if (currPosition in 0..<size) {
            val collection: List<Any>? = mUiPage?.adapter()?.dataList()
            val targetComment = collection?.get(currPosition)
            if (targetComment is MomentComment && replyComment.id == targetComment.id) {
                return true
            }
        }
        return false
    }

    private fun checkShowHighlightBean(comment: MomentComment?) {}

    /**
     * Opens the media preview with request code 217 bound to this fragment, so the result comes
     * back here. The moment and the video info are both passed as Serializable extras.
     */
    fun gotoPreviewPage(moment: Moment?, videoInfo: VideoInfo?) {
        Router.build("/media/previewWrapperActivity")
            .putExtra("moment", moment, ParamType.SERIALIZABLE)
            .putExtra("video_info", videoInfo, ParamType.SERIALIZABLE)
            .withArg("container_status_color", Color.BLACK)
            .withArg("container_immersive", true)
            .withRequest(ActivityRequest(requestCode = 217, fragment = this))
            .go()
    }

    /**
     * Created once in onCreate. Each keyboard height change posts MomentVisibilityEvent with true
     * when the height is above 0.
     */
    private var provider: KeyboardVisibilityProvider? = null

    private var mMomentHeadType: MomentAdapter? = null
    /**
     * Holds -1 while no reply target is set.
     */
    private var mReplyToCommentPosition = -1
    private fun initCommentInputView() {
        mBinding?.inputView?.bindMoment(MomentCommentFragment::class.java.simpleName, mMoment, 0, "dt_blog")
    }

    /**
     * Dereferences mBinding with !!, so it can only run after onCreateView has inflated the
     * binding. The fragment itself is passed as the data source. load() starts the first page, and
     * pull-to-refresh is then turned off.
     */
    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(mContext)
        mUiPage = CommentListPage(mBinding!!.recyclerView, layoutManager, this)
            .setRefreshView(mBinding!!.refreshView).setDebug(debug).setCallback(object : CommentListPage.PageCallback {
                override fun onError(throwable: Throwable?) {
                    mBinding?.loadingView?.hide()
                    if (!isContextValid(mContext)) return
                    ErrorToastUtils.showRequestError(mContext, throwable, "request error")
                }

                // Does nothing unless the scroll flag is set. After 200 ms it scrolls by the
                // height of the first child. If there are no children or no header yet, it returns
                // before clearing the flag, so a later successful load tries again.
                override fun onSuccess(list: List<Any>?) {
                    mBinding?.loadingView?.hide()
                    if (!mScrollToTitlePosition.parseBool()) return
                    mBinding?.recyclerView?.postDelayed({
                        val recyclerView = mBinding?.recyclerView
                        if (recyclerView == null || recyclerView.childCount <= 0 || mMomentHeadType == null) {
                            return@postDelayed
                        }
                        //需要滚动一头部高度
                        mScrollToTitlePosition = "false"
                        val view = mBinding?.recyclerView?.getChildAt(0)
                        val height = view?.height ?: 0
                        mBinding?.recyclerView?.smoothScrollBy(0, height, LinearInterpolator(), 200)
                    }, 200)
                }

                // Shows the full-page loader only while the list is still empty.
                override fun onLoadStart() {
                    if (mUiPage == null || mUiPage?.itemCount() == 0) {
                        mBinding?.loadingView?.show()
                    }
                }

            })
        if (mShowMomentCard.parseBool()) {
            // The follow state is set before the header is built, so the card opens with it.
            // Because the header is added only inside this callback, it can show up after the
            // first page.
            FriendModule.relationService()?.getRelation(mMoment?.member?.id ?: "") { relation: RelationBean? ->
                mMoment?.member?.setFollowed(relation?.relationType() != RelationType.NONE)
                if (mContext != null && mMoment != null) {
                    mMomentHeadType = MomentAdapter(mContext!!, mMoment!!, false, MomentCardView.DisplayMode.MOMENT_DETAIL, this)
                    mUiPage?.addHeader(mMomentHeadType!!)
                }
            }
        }
        (mBinding?.recyclerView?.itemAnimator as? DefaultItemAnimator)?.setSupportsChangeAnimations(false)
        mUiPage?.load()
        mBinding?.refreshView?.setRefreshEnable(false)
    }

    private fun initView() {
        initRecyclerView()
        initCommentInputView()
    }


    /**
     * A locally inserted comment has a blank id or has isSentSubComment set by
     * receiveMomentSentMessage. Such rows cannot be used as pagination cursors.
     */
    private fun isSentComment(comment: MomentComment?): Boolean {
        return isBlankOrNull(comment?.id) || comment?.isSentSubComment == true
    }

    /**
     * Puts a new top-level comment at index 0. It first drops a leading String item, which is the
     * "no comments" text that getDataObservable adds when the first page is empty. The comment is
     * inserted at index 0 whether or not the list ends with NoMoreDataBean.
     */
    private fun notifyCommentListSetCreate(comment: MomentComment) {
        if (mUiPage != null && mUiPage!!.itemCount() > 0) {
            val collection: List<Any>? = mUiPage?.adapter()?.dataList()
            if (collection?.get(0) is String) {
                mUiPage?.removeItem(0)
            }
        }
        comment.isOneLevel = true
        val collection: List<Any>? = mUiPage?.adapter()?.dataList()
        if (!collection.isNullOrEmpty() && mUiPage?.adapter()?.dataList()?.last() is NoMoreDataBean) {
            mUiPage?.addItem(0, comment)
            return
        }
        mUiPage?.addItem(0, comment)
    }

    /**
     * 删除评论
     *
     * @param deleteComment
     * @param position
     */
    private fun notifyViewWithDeleteComment(deleteComment: MomentComment?, position: Int) {
        // For a first-level comment, removes it together with the contiguous run of replies that
        // follows it. For a reply, any button state it carried passes to the row above it. Indexes
        // refer to items(), without the header offset. The whole adapter is refreshed afterwards.
        if (deleteComment == null) return
        val collection = mUiPage?.items()
        if (collection.isNullOrEmpty()) return
        if (position >= 0 && position < collection.size) {
            if (deleteComment.isOneLevel) {
                val removeCommentList: MutableList<Any> = ArrayList()
                var isRemoveAll = false
                // Collects rows whose parent_id equals the deleted id, and stops at the first
                // non-matching comment after a match. For example, deleting A from [A, a1, a2, B]
                // collects a1 and a2. removeAt then removes A, which is still at its index,
                // leaving [B].
                for (item in collection) {
                    if (item !is MomentComment) continue
                    if (item.parent_id == deleteComment.id) {
                        removeCommentList.add(item)
                        isRemoveAll = true
                        continue
                    }
                    if (isRemoveAll) break
                }
                mMoment?.let {
                    // The count drops by the comment itself plus its own comment_count, which
                    // counts its replies.
                    it.comment_count -= (1 + deleteComment.comment_count)
                }
                collection.removeAll(removeCommentList)
            } else {
                // The row above takes over the buttons. A first-level row does not take the
                // put-away text.
                if (!TextUtils.isEmpty(deleteComment.moreCommentBtnText) || !TextUtils.isEmpty(deleteComment.putAwayBtnText)) {
                    (collection[position - 1] as? MomentComment)?.let {
                        it.moreCommentBtnText = (deleteComment.moreCommentBtnText)
                        if (!it.isOneLevel) {
                            it.putAwayBtnText = (deleteComment.putAwayBtnText)
                        }
                        it.isLoadMoreFirstPage = (deleteComment.isLoadMoreFirstPage)
                    }
                }
                mMoment?.let {
                    it.comment_count -= 1
                }
            }
            collection.removeAt(position)
        }
        // When the last row is gone, the list shows the empty text instead.
        if (collection.isEmpty()) {
            mUiPage?.let {
                val emptyName: String = ResourceHelper.getFragmentString(this, MomentStrings.moment_comment_empty)
                it.showEmpty(emptyName)
            }
        }
        mUiPage?.adapter()?.notifyDataSetChanged()
    }

    /**
     * 插入刚发出的评论
     *
     * @param momentComment
     */
    private fun notifyViewWithSendComment(momentComment: MomentComment?) {
        // Inserts a comment that was just sent. The comment count and the callback are updated
        // whether or not the row was placed.
        if (momentComment == null) return
        if (mReplyToComment == null || isBlankOrNull(mReplyToComment?.id) && isBlankOrNull(mReplyToComment?.parent_id)) {
            notifyCommentListSetCreate(momentComment)
            mUiPage?.notifyDataChanged()
            if ((mUiPage?.items()?.size ?: 0) > 1) {
                mUiPage?.recyclerView()?.postDelayed({
                    mUiPage?.recyclerView()?.scrollToPosition(0)
                }, 50)
            }
        } else {
            // The comment is placed only if the stored target still matches its stored index.
            if (checkIsSameComment(mReplyToComment, mReplyToCommentPosition)) {
                var addedPosition = -1
                val collection = mUiPage?.items()
                if (!collection.isNullOrEmpty()) {
                    var lastTwoLevelComment: MomentComment? = null
                    if (mReplyToComment?.isOneLevel == true) {
                        // A reply to a first-level comment goes just before the next first-level
                        // comment with a different id. It takes over the button state of the row
                        // just above. For example, replying to A in [A, a1, a2, B] gives index 3,
                        // and a2's buttons move to the new row. If A's group is the last one, no
                        // index is found and the comment is appended.
                        for (i in mReplyToCommentPosition until collection.size) {
                            val item = collection[i] as? MomentComment
                            if (item == null || !item.isOneLevel) {
                                continue
                            }
                            if (item.id == mReplyToComment?.id) {
                                continue
                            }
                            addedPosition = i
                            lastTwoLevelComment = collection[i - 1] as? MomentComment
                            break
                        }
                    } else {
                        var isExist = false
                        // A reply to a reply goes after the last row with the same parent_id. If
                        // that run reaches the end of the list, the index becomes the list size.
                        for (i in mReplyToCommentPosition until collection.size) {
                            val item = collection[i]
                            if (item !is MomentComment) {
                                continue
                            }
                            if (mReplyToComment?.parent_id == item.parent_id) {
                                if (i == collection.lastIndex) {
                                    addedPosition = i + 1
                                }
                                isExist = true
                                lastTwoLevelComment = item
                            } else if (isExist) {
                                addedPosition = i
                                break
                            }
                        }
                    }
                    MomentLog.logger.i(
                        TAG,
                        "notifyViewWithSendComment :: addedIndex = $addedPosition, lastTwoLevelComment = $lastTwoLevelComment"
                    )
                    // The new row becomes the group's last row, so it takes the buttons and the
                    // previous last row loses them.
                    momentComment.moreCommentBtnText = lastTwoLevelComment?.moreCommentBtnText
                    momentComment.putAwayBtnText = lastTwoLevelComment?.putAwayBtnText
                    momentComment.isLoadMoreFirstPage = lastTwoLevelComment?.isLoadMoreFirstPage ?: false

                    if (lastTwoLevelComment != null) {
                        lastTwoLevelComment.moreCommentBtnText = (null)
                        lastTwoLevelComment.putAwayBtnText = (null)
                        lastTwoLevelComment.isLoadMoreFirstPage = (false)
                    }
                }
                if (addedPosition >= 0) {
                    collection?.add(addedPosition, momentComment)
                } else {
                    // Without an index, the comment is appended, but it goes before a trailing
                    // NoMoreDataBean so that marker stays last.
                    if (collection?.last() is NoMoreDataBean) {
                        collection.add(collection.lastIndex, momentComment)
                    } else {
                        collection?.add(momentComment)
                    }
                }
                mUiPage?.notifyDataChanged()
                // Scrolls one past the inserted index when that is within the item count. With an
                // index of -1 this resolves to 0.
                mUiPage?.recyclerView()?.postDelayed({
                    mUiPage?.recyclerView()?.scrollToPosition(
                        if (addedPosition + 1 <= (mUiPage?.items()
                                ?.size ?: 0)
                        ) addedPosition + 1 else addedPosition
                    )
                }, 50)
            }
        }
        // The count change, header refresh and log run on the main thread. The callback and the
        // clearing of the target follow right after.
        runOnMainThread {
            mMoment?.let { moment ->
                moment.comment_count = moment.comment_count + 1
                mMomentHeadType?.data()?.comment_count = moment.comment_count
                mMomentHeadType?.refresh()
                MomentLog.logger.i(TAG, "notifyViewWithSendComment :: mMoment = ${mMoment?.comment_count}")
            }
        }
        mCallback?.onMomentChanged(mMoment, false)
        mReplyToComment = null
        mReplyToCommentPosition = -1
    }

    /**
     * 收起二级评论
     *
     * @param parentCommentId
     * @param position
     */
    private fun putTwoLevelAway(parentCommentId: String?, position: Int) {
        // Collapses a reply group back to the number of replies it first showed, which is the size
        // of level_two on its first-level comment. The loop finds the first-level comment by id
        // and counts its replies in order. The loop stops at the first comment outside the group
        // once the group has been seen.
        MomentLog.logger.i(TAG, "putTwoLevelAway :: parentCommentId = $parentCommentId")
        if (isBlankOrNull(parentCommentId)) return
        val collection = mUiPage?.items()
        if (collection.isNullOrEmpty()) {
            return
        }
        val removeComments: ArrayList<Any> = ArrayList()
        var oneLevelCommentIsRemoved = false
        var foundTwoLevelCount = 0
        var foundOneLevelComment: MomentComment? = null
        for (comment in collection) {
            if (comment !is MomentComment) {
                continue
            }
            MomentLog.logger.i(
                TAG,
                "putTwoLevelAway :: parentCommentId = $parentCommentId, commentId = ${comment.id}, commentParentId = ${comment.parent_id}"
            )
            if (parentCommentId == comment.id) {
                foundOneLevelComment = comment
                continue
            }
            if (parentCommentId == comment.parent_id) {
                foundTwoLevelCount += 1
                val defaultShowCount = foundOneLevelComment?.level_two?.size ?: 0
                foundOneLevelComment?.level_two?.size
                val moreCommentBtnText = if (foundOneLevelComment?.has_more == true) {
                    ResourceHelper.getFragmentString(this, MomentStrings.moment_more_comments)
                } else {
                    null
                }
                MomentLog.logger.i(
                    TAG,
                    "putTwoLevelAway :: defaultShowCount = $defaultShowCount, iteratorTwoLevelCount = $foundTwoLevelCount"
                )
                // When no replies were shown at first, the first-level comment itself carries the
                // button. Otherwise the reply at the first-shown count carries it. For example,
                // with level_two of size 2 and five replies shown, r2 gets the "more" text and
                // isLoadMoreFirstPage, and r3 to r5 are removed.
                var targetComment = if (defaultShowCount == 0) foundOneLevelComment else null

                if (foundTwoLevelCount > defaultShowCount) {
                    removeComments.add(comment)
                } else if (foundTwoLevelCount == defaultShowCount) {
                    targetComment = comment
                }

                targetComment?.moreCommentBtnText = (moreCommentBtnText)
                targetComment?.putAwayBtnText = (null)
                targetComment?.isLoadMoreFirstPage = (true)
                oneLevelCommentIsRemoved = true
                continue
            }
            if (oneLevelCommentIsRemoved) {
                break
            }
        }
        // The adapter is notified and the page counter reset only when at least one reply was
        // removed.
        if (removeComments.isNotEmpty()) {
            collection.removeAll(removeComments)

            val headerCount =
                mUiPage?.adapter()?.headerCount() ?: 0

            mUiPage?.adapter()?.notifyDataSetChanged()
            mUiPage?.recyclerView()?.postDelayed({
                // Keeps the clicked area in view by moving back by the number of removed rows,
                // with a floor of 0.
                val expectIndex = headerCount + position - removeComments.size
                mUiPage?.recyclerView()?.scrollToPosition(if (expectIndex < 0) 0 else expectIndex)
            }, 50)
            foundOneLevelComment?.page = (1)
        }
    }

    /**
     * 设置一级评论
     *
     * @param oneLevelComments
     */
    private fun sortOneLevelToList(oneLevelComments: List<MomentComment>?): ArrayList<Any>? {
        // Returns null for a null or empty page. Both callers pass only non-empty data, so their
        // !! holds.
        MomentLog.logger.i(
            TAG,
            "sortOneLevelToList :: oneLevelComments size = " + oneLevelComments?.size.toString()
        )
        if (oneLevelComments.isNullOrEmpty()) {
            return null
        }

        val inflatedComments: ArrayList<Any> =
            ArrayList()

        for (it in oneLevelComments) {
            it.isOneLevel = true
            inflatedComments.add(it)
            val levelTwo = it.level_two
            if (!levelTwo.isNullOrEmpty()) {
                inflatedComments.addAll(levelTwo)
            }
            // The number of replies not shown decides the label. For example, comment_count 7 with
            // 2 inline replies and has_more gives the text with 5. When has_more is set but the
            // count is not positive, the plain "more" text is used. Without has_more, no label is
            // set.
            val collapseCount =
                it.comment_count - (it.level_two?.size
                    ?: 0)
            val moreCommentBtnText =
                if (!it.has_more) null else if (collapseCount > 0) {
                    ResourceHelper.getFormattedString(this, MomentStrings.moment_more_comments_count, collapseCount)
                } else {
                    ResourceHelper.getFragmentString(this, MomentStrings.moment_more_comments)
                }

            val levelTwoComments = it.level_two
            // The button goes on the last inline reply, or on the comment itself when it has no
            // inline replies.
            val lastTwoCommentPart =
                if (levelTwoComments.isNullOrEmpty()) it else levelTwoComments.last()

            lastTwoCommentPart.moreCommentBtnText = (moreCommentBtnText)
            lastTwoCommentPart.putAwayBtnText = (null)
            lastTwoCommentPart.isLoadMoreFirstPage = (true)
        }
        return inflatedComments
    }

    /**
     * 设置二级评论
     *
     * @param twoLevelComments
     */
    private fun sortTwoLevelToList(
        twoLevelComments: List<MomentComment>?,
        comment: MomentComment?,
        currLoadMorePosition: Int,
        lastTwoCommentPosition: Int
    ) {
        // Merges a fetched page of replies into the list after the anchor row at
        // currLoadMorePosition. Rows between the parent and lastTwoCommentPosition that the page
        // also contains are removed. This covers locally sent replies that the server now returns.
        val currLoadMoreId = comment?.id
        MomentLog.logger.i(
            TAG,
            "sortTwoLevelToList :: currLoadMoreId = $currLoadMoreId, currLoadMorePosition = $currLoadMorePosition, twoLevelComments size = ${twoLevelComments?.size}"
        )
        if (isBlankOrNull(currLoadMoreId)) return
        val collection = mUiPage?.items()
        if (collection.isNullOrEmpty()) {
            return
        }

        // An empty page ends the group. The anchor loses "more" and shows put-away unless this was
        // the first "more" page, and only that row is redrawn.
        if (twoLevelComments.isNullOrEmpty()) {
            if (currLoadMorePosition in 0..<collection.size) {
                val targetComment = collection[currLoadMorePosition]
                if (targetComment is MomentComment && targetComment.id == currLoadMoreId) {

                    targetComment.moreCommentBtnText = (null)
                    targetComment.putAwayBtnText = (if (comment?.isLoadMoreFirstPage == true) null else ResourceHelper.getFragmentString(this, MomentStrings.moment_put_away))
                    targetComment.isLoadMoreFirstPage = (false)
                    val headerCount =
                        mUiPage?.adapter()?.headerCount() ?: 0
                    mUiPage?.adapter()?.notifyItemChanged(headerCount + currLoadMorePosition)
                }
            }
            return
        }

        if (currLoadMorePosition !in 0..<collection.size) {
            return
        }
        val localTwoLevelCommentF = collection[currLoadMorePosition] as? MomentComment
        if (localTwoLevelCommentF == null || localTwoLevelCommentF.id != currLoadMoreId) {
            return
        }

        var oneLevelComment: MomentComment? = null
        var parentPosition = -1

        // Takes the last row before the anchor whose id equals the anchor's parent_id.
        // parentPosition stays -1 if no row matches.
        for (i in 0 until currLoadMorePosition) {
            if ((collection[i] as? MomentComment)?.id == localTwoLevelCommentF.parent_id) {
                oneLevelComment = collection[i] as? MomentComment
                parentPosition = i
            }
        }
        val inflatedComments = ArrayList<MomentComment>()
        MomentLog.logger.i(
            TAG,
            "sortTwoLevelToList :: twoLevelComments size = ${twoLevelComments.size}, parentPosition = $parentPosition, commentCount = ${oneLevelComment?.comment_count}"
        )
        inflatedComments.addAll(twoLevelComments)
        // Counts the replies shown so far plus the new ones. For example, with the parent at 3,
        // the anchor at 5 and 4 new replies, the count is 6, which is below a comment_count of 10,
        // so "more" stays.
        val foundTwoLevelCount =
            currLoadMorePosition - parentPosition + inflatedComments.size

        val moreCommentBtnText = if (foundTwoLevelCount < (oneLevelComment?.comment_count ?: 0)) {
            oneLevelComment?.page = oneLevelComment?.page ?: 0
            ResourceHelper.getFragmentString(this, MomentStrings.moment_more_comments)
        } else {
            null
        }

        val removeCommentList = ArrayList<MomentComment>()
        for (i in parentPosition + 1..lastTwoCommentPosition) {
            val item = collection[i]
            if (item is MomentComment) {
                if (inflatedComments.any { it.id == item.id }) {
                    removeCommentList.add(item)
                }
            }
        }
        MomentLog.logger.i(
            TAG,
            "sortTwoLevelToList:: removeList: " + removeCommentList.joinToString(
                transform = { "id: " + it.id + ",content:" + it.content })
        )

        // The last fetched reply becomes the group's last row and carries both buttons. The anchor
        // loses them.
        if (inflatedComments.isNotEmpty()) {
            val nextTwoLevelComment = inflatedComments.last()
            nextTwoLevelComment.moreCommentBtnText = (moreCommentBtnText)
            nextTwoLevelComment.putAwayBtnText = (ResourceHelper.getFragmentString(this, MomentStrings.moment_put_away))
            nextTwoLevelComment.isLoadMoreFirstPage = (false)
        }

        val localTwoLevelComment = localTwoLevelCommentF

        localTwoLevelComment.moreCommentBtnText = (null)
        localTwoLevelComment.putAwayBtnText = (null)
        localTwoLevelComment.isLoadMoreFirstPage = (false)

        // Locally sent rows right after the anchor keep their place. The page goes after them, and
        // their buttons are cleared. The walk stops at the first server comment. Items that are
        // not comments are passed over but still count toward the index.
        var offset = 0
        var index = currLoadMorePosition + 1
        if (collection.isNotEmpty() && index < collection.size) {
            while (index < collection.size) {

                val next_comment = collection[index]
                if (next_comment is MomentComment) {
                    MomentLog.logger.i(
                        TAG,
                        "sortTwoLevelToList :: next_comment_id = ${next_comment.id}"
                    )

                    if (isSentComment(next_comment)) {
                        next_comment.moreCommentBtnText = (null)
                        next_comment.putAwayBtnText = (null)
                        next_comment.isLoadMoreFirstPage = (false)

                        offset++
                    } else {
                        break
                    }
                }

                index++
            }
        }

        collection.addAll(
            currLoadMorePosition + offset + 1,
            inflatedComments
        )
        collection.removeAll(removeCommentList)

        mUiPage?.adapter()?.notifyDataSetChanged()
    }

    /**
     * Builds each page for CommentListPage, where offset 0 means the first page. On later pages
     * the cursor is the id of the last first-level comment. For a one-level last item that is its
     * own id; for a reply it is its parent_id.
     */
    override fun getDataObservable(
        context: Context,
        isRefresh: Boolean,
        offset: Int,
        lastDataItem: Any?,
        continuation: e_2<Unit>?
    ): g_2<out List<Any>> {
        val momentApi = ApiClient.instance.create(MomentApi::class.java)
        val dataList = ArrayList<Any>()
        var lastId: String
        if (offset != 0 && lastDataItem != null && lastDataItem is MomentComment) {
            lastId = if (lastDataItem.isOneLevel) {
                lastDataItem.id ?: "0"
            } else {
                lastDataItem.parent_id ?: "0"
            }
            // When no cursor can be derived on a later page, load-more is finished and an empty
            // page is returned.
            if (lastId == "0") {
                runOnMainThread {
                    mBinding?.refreshView?.finishLoadMore()
                }
                return g_2.u(dataList)
            }
        } else {
            lastId = "0"
        }
        if (isRefresh || offset == 0) {
            // refresh or strip first page
            mPage = 1
            lastId = "0"
        }
        // When the last item is the NoMoreDataBean marker, the cursor comes from the item at
        // itemCount() - 2.
        if (lastId == "0" && lastDataItem is NoMoreDataBean) {
            val comments: List<Any>? = mUiPage?.items()
            val oneTitleComment: Any? = comments?.get(
                mUiPage?.let { it.itemCount() - 2 } ?: 0
            )
            if (oneTitleComment is MomentComment) {
                lastId = if (oneTitleComment.isOneLevel) {
                    oneTitleComment.id ?: "0"
                } else {
                    oneTitleComment.parent_id ?: "0"
                }
            }
        }

        // The first page with a card requests the detail and the comment list together, and the
        // lambda builds the page from both responses. Failures of either request are only logged,
        // so the page holds just the part that succeeded.
        return if (mShowMomentCard.parseBool() && offset == 0) {
            MomentLog.logger.i(
                TAG,
                "getDataObservable :: getMomentDetail -> momentId = ${mMoment?.moment_id}, lastId = $lastId, mCommentId = $mCommentId"
            )
            val momentDetail = momentApi.getMomentDetail(mMoment?.moment_id)
                .G(a_2.c())
            val commentList = momentApi.getCommentList(mMoment?.moment_id, lastId, mPage.toString())
                .G(a_2.c())
            g_2.M(
                momentDetail,
                commentList
            ) { momentResponse: y_2<ResponseWrapper<Moment>>,
                commentResponse: y_2<ResponseWrapper<List<MomentComment>>> ->
                if (momentResponse.isSuccessful) {
                    val responseWrapper = momentResponse.body()
                    if (responseWrapper != null) {
                        // Replaces the moment with the fresh detail. The follow state and the
                        // header are then updated on the main thread when the relation lookup
                        // returns.
                        mMoment = responseWrapper.data

                        FriendModule.relationService()?.getRelation(mMoment?.member?.id ?: "") { relation: RelationBean? ->
                            runOnMainThread {
                                mMoment?.member?.setFollowed(relation?.relationType() != RelationType.NONE)
                                mMomentHeadType?.updateData(mMoment)
                            }
                        }
                    }
                } else {
                    val errorBody: String = ErrorToastUtils.getErrorMessage(mContext, momentResponse)
                    MomentLog.logger.i(
                        TAG,
                        "getDataObservable :: getMomentDetail -> error body = $errorBody"
                    )
                }
                if (commentResponse.isSuccessful) {
                    val responseWrapper = commentResponse.body()
                    val comments = responseWrapper?.data
                    if (comments != null && comments.isNotEmpty()) {
                        mPage += 1
                        MomentLog.logger.i(
                            TAG,
                            "getDataObservable :: getMomentDetail -> lastId = ${responseWrapper.data?.last()?.id}, commentsSize=${responseWrapper.data?.size}"
                        )
                        val dataSaveList = sortOneLevelToList(responseWrapper.data)
                        dataList.addAll(dataSaveList!!)
                    } else {
                        // 当前未加载下一页，表示评论没有更多数据了
                        mPage = 1
                        // A String item becomes a TextItem row, and notifyCommentListSetCreate
                        // removes it when the first comment is sent.
                        dataList.add(ResourceHelper.getContextString(context, MomentStrings.moment_comment_none))
                        mBinding?.refreshView?.setLoadMoreEnable(false)
                    }
                } else {
                    val errorBody: String = ErrorToastUtils.getErrorMessage(mContext, commentResponse)
                    MomentLog.logger.i(
                        TAG,
                        "getDataObservable :: getCommentList -> error body = $errorBody"
                    )
                }
                dataList
            }
        } else {
            MomentLog.logger.i(
                TAG,
                "getDataObservable :: offset:$offset, getCommentList -> momentId = ${mMoment?.moment_id}, lastId = $lastId, mCommentId = $mCommentId"
            )
            // Later pages, and the first page when no card is shown, use the comment list request
            // alone.
            momentApi.getCommentList(mMoment?.moment_id, lastId, mPage.toString())
                .v { commentResponse: y_2<ResponseWrapper<List<MomentComment>>> ->
                    if (commentResponse.isSuccessful) {
                        val responseWrapper = commentResponse.body()
                        responseWrapper?.let { wrapper ->
                            MomentLog.logger.i(
                                TAG,
                                "getDataObservable :: getCommentList -> lastId = ${wrapper.data?.lastOrNull()?.id}, commentsSize=${wrapper.data?.size}"
                            )
                            val data = wrapper.data
                            if (data != null && data.isNotEmpty()) {
                                // Removes a trailing NoMoreDataBean before appending, so the
                                // marker never sits in the middle of the list.
                                if (!mUiPage?.items().isNullOrEmpty()) {
                                    val lastItem = mUiPage?.items()?.last()
                                    if (lastItem != null && lastItem is NoMoreDataBean) {
                                        MomentLog.logger.i(TAG, "getDataObservable:: remove NoMoreDataBean")
                                        mUiPage?.items()?.remove(lastItem)
                                    }
                                }
                                val comments =
                                    sortOneLevelToList(wrapper.data)!!
                                dataList.addAll(comments)
                                mPage += 1
                            } else {
                                val currentMoment = mMoment
                                // An empty page adds the marker only when the moment has comments
                                // and the marker is not already last. A moment with no comments
                                // therefore gets an empty page and no marker.
                                if (currentMoment != null && currentMoment.comment_count > 0 && mUiPage?.items()?.last() !is NoMoreDataBean) {
                                    MomentLog.logger.i(TAG, "getDataObservable:: No more size=" + mUiPage?.itemCount())
                                    val noMoreText: String = ResourceHelper.getFragmentString(this@MomentCommentFragment, MomentStrings.moment_no_more_comments)
                                    dataList.add(NoMoreDataBean(noMoreText))
                                    mBinding?.refreshView?.setLoadMoreEnable(false)
                                }
                            }
                        }
                    } else {
                        val errorBody: String = ErrorToastUtils.getErrorMessage(mContext, commentResponse)
                        MomentLog.logger.i(
                            TAG,
                            "getDataObservable :: getCommentList -> error body = $errorBody"
                        )
                    }
                    dataList
                }
        }
    }

    /**
     * Maps String to TextItem, MomentComment to MomentCommentItem (with this fragment as listener)
     * and NoMoreDataBean to NoMoreDataItem. Any other item gives null.
     */
    override fun getItemType(context: Context, itemData: Any?, position: Int): BaseItemType<*, out RecyclerView.E_2>? {
        var type: BaseItemType<*, out RecyclerView.E_2>? = null
        if (itemData is String) {
            type = TextItem(itemData)
        }
        if (itemData is MomentComment) {
            type = MomentCommentItem(itemData, mMoment, null, this)
        }
        if (itemData is NoMoreDataBean) {
            type = NoMoreDataItem(itemData)
        }
        MomentLog.logger.d(TAG, "getItemType :: type = " + (if (type == null) "null" else type::class.java.simpleName))
        return type
    }

    /**
     * A locally sent row has no usable cursor, so the walk goes up to the nearest server comment
     * or to the group's first-level comment, and that row becomes the anchor. For example, in [A,
     * a1, s1] a click on s1 at 2 anchors on a1 at 1. The page is then inserted after s1, and s1 is
     * dropped if the page contains it.
     */
    override fun onClickMoreComment(comment: MomentComment?, currLoadMorePosition: Int) {
        var lastComment = comment
        var lastPosition = currLoadMorePosition
        if (isSentComment(comment)) {
            val collection = mUiPage?.items()
            if (!collection.isNullOrEmpty() && currLoadMorePosition >= 0 && currLoadMorePosition < collection.size) {
                var i = currLoadMorePosition - 1
                while (-1 < i) {
                    val next_comment = collection[i]
                    // 找到服务端返回的评论或所属一级评论为止
                    if (next_comment is MomentComment && (!isSentComment(next_comment)
                                || next_comment.isOneLevel && next_comment.id == comment?.parent_id)
                    ) {
                        next_comment.isLoadMoreFirstPage = comment?.isLoadMoreFirstPage ?: false
                        lastComment = next_comment
                        lastPosition = i
                        break
                    }
                    i--
                }
            }
        }
        MomentLog.logger.i(
            TAG,
            "onClickMoreComment :: lastCommentId = ${lastComment?.id}, lastPosition = $lastPosition"
        )
        getSubCommentList(lastComment, lastPosition, currLoadMorePosition)
    }

    override fun onClickPutAway(comment: MomentComment?, currLoadMorePosition: Int) {
        // Collapses the group named by the clicked reply's parent_id.
        putTwoLevelAway(comment?.parent_id, currLoadMorePosition)
    }

    override fun onCommentMoment(moment: Moment, position: Int, v: View?, mentionYourComment: Boolean) {
        // Here context is the fragment's own context, not mContext.
        if (context == null || !isContextValid(context)) {
            return
        }

        Router.build("/moment/input")
            .withArg("from_page", MomentCommentFragment::class.java.simpleName)
            .withArg("moment", moment)
            .withArg("moment_position", position)
            .go()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mContext is the host activity. The keyboard provider casts the fragment context to
        // Activity.
        mContext = getActivity()
        EventBusHelper.register(this)
        mVideoManagerKey = "${mContext?.javaClass?.simpleName}$TAG"
        if (provider == null) {
            val keyboardProvider = KeyboardVisibilityProvider(context as Activity)
            provider = keyboardProvider
            keyboardProvider.start()
            provider?.setListener(object : KeyboardVisibilityProvider.Listener {
                override fun onHeightChanged(keyboardHeight: Int) {
                    EventBusHelper.post(MomentVisibilityEvent(keyboardHeight > 0))
                }

            })
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is kept and reused when the view is created again, so the arguments are read
        // and initView runs only the first time. The moment argument is kept only when it is a
        // Moment.
        if (mBinding == null) {
            mBinding = MomentInputBinding.inflate(inflater, container, false)
            val bundle = arguments
            if (bundle != null) {
                val momentParcel: Serializable? = bundle.getSerializable("moment")
                mMoment = if (momentParcel is Moment) momentParcel else null

                mCommentId = bundle.getString("comment_id")
                mShowMomentCard = bundle.getString("show_moment_card")
                mCommentTotalScroll = bundle.getString("comment_total_scroll")
                mScrollToTitlePosition = bundle.getString("scroll_to_title_position")
                MomentLog.logger.i(TAG, "onCreateView :: momentId = ${mMoment?.moment_id}")
            }
            initView()
        }
        return if (mBinding == null) null else mBinding!!.root
    }

    override fun onDelete(momentComment: MomentComment, position: Int) {
        // The list is updated first, then the callback is told with true.
        notifyViewWithDeleteComment(momentComment, position)
        mCallback?.onMomentChanged(mMoment, true)
    }

    override fun onDestroy() {
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    /**
     * Each override marked SensorsDataInstrumented calls super and then forwards the state change
     * to FragmentTrackHelper.
     */
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onImageDetail(moment: Moment, position: Int, pos: Int) {
        // Returns early when the fragment is not added, because the request result is bound to
        // this fragment. pos is passed on as the image index.
        if (!isAdded()) return

        Router.build("/media/previewWrapperActivity")
            .putExtra("moment", moment, ParamType.SERIALIZABLE)
            .withArg("img_position", pos)
            .withArg("container_status_color", Color.BLACK)
            .withArg("container_immersive", true)
            .withArg("come_from", TAG)
            .withRequest(ActivityRequest(requestCode = 217, fragment = this))
            .go()
    }

    override fun onLaudComment(momentComment: MomentComment, mCurrPosition: Int) {
        // mCurrPosition indexes the data list. The header count is added only for the adapter
        // notification. The like fields are copied from the event's comment onto the row at that
        // index.
        val commentList: List<Any?> = mUiPage?.adapter()?.dataList() ?: return
        val item = commentList[mCurrPosition]
        if (item != null && item is MomentComment) {
            val targetComment: MomentComment = item

            targetComment.is_like = momentComment.is_like
            targetComment.like_count = momentComment.like_count
            targetComment.moment_author_like = momentComment.moment_author_like

            val headerCount =
                mUiPage?.adapter()?.headerCount() ?: 0
            mUiPage?.adapter()?.notifyItemChanged(headerCount + mCurrPosition)
        }
    }

    override fun onLoading(mCurrPage: Int) {
        // Page 0 shows the loader, and any other page hides it.
        if (mCurrPage == 0) {
            mBinding?.loadingView?.show()
        } else {
            mBinding?.loadingView?.hide()
        }
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onReplyToComment(
        replyToComment: MomentComment,
        currPosition: Int,
        v: View?
    ) {
        mClickedView = v
        // A comment without a member cannot be replied to, so a toast is shown instead. Otherwise
        // the target and its index are stored for notifyViewWithSendComment and
        // checkIsSameComment.
        if (replyToComment.member == null) {
            ToastHelper.show(getActivity()?.let { ResourceHelper.getContextString(it, MomentStrings.moment_comment_member_missing) })
            return
        }
        mReplyToComment = replyToComment
        mReplyToCommentPosition = currPosition
        if (mContext != null) {
            mBinding?.inputView?.showReplyInput(mMoment, replyToComment)
        }
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onVideoDetail(
        moment: Moment,
        position: Int,
        progress: Long,
        isPlaying: Boolean
    ) {
        // The progress is truncated to Int. When there is a URL but a zero width or height, the
        // size is fetched first and navigation happens in its callback.
        if (!isAdded()) return
        val videoInfo = VideoInfo()

        videoInfo.setVideoProgress(progress.toInt())
        videoInfo.setVideoUrl(moment.moment_video?.url)
        videoInfo.setVideoThumb(moment.moment_video?.image_url)
        videoInfo.setWidth(moment.moment_video?.width ?: 0)
        videoInfo.setHeight(moment.moment_video?.height ?: 0)
        videoInfo.setPlaying(isPlaying)
        if (!isBlankOrNull(videoInfo.videoUrl) && (videoInfo.width == 0 || videoInfo.height == 0)) {
            VideoSizeFetcher.fetchSize(videoInfo.videoUrl!!) { width: Int, height: Int ->
                videoInfo.setWidth(width)
                videoInfo.setHeight(height)
                gotoPreviewPage(moment, videoInfo)
            }
        } else {
            gotoPreviewPage(moment, videoInfo)
        }
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * 观察到动态评论事件
     */
    @l_2(threadMode = ThreadMode.MAIN)
    fun receiveMomentSentMessage(messageEvent: MomentCommentEvent?) {
        // Declared with ThreadMode.MAIN. Events for another moment are ignored, but events with no
        // moment are accepted. Failed sends are skipped. isSentSubComment marks the row so that
        // later pagination walks past it.
        if (!isFragmentValid(this)) return
        if (messageEvent?.comment() == null) return
        if (messageEvent.moment() != null && mMoment?.moment_id != messageEvent.moment()?.moment_id) {
            return
        }
        if (!messageEvent.isFailed()) {
            messageEvent.comment()?.isSentSubComment = true
            notifyViewWithSendComment(messageEvent.comment())
        }
    }

    /**
     * 观察到动态更新事件
     */
    @l_2(threadMode = ThreadMode.MAIN)
    fun refreshItem(messageEvent: MomentDataEvent) {
        // Only forwards a matching moment to the callback. The list itself is not changed.
        MomentLog.logger.i(TAG, "refreshItem:: $messageEvent")
        if (messageEvent.moment() != null && messageEvent.moment()?.moment_id == mMoment?.moment_id) {
            mCallback?.onMomentChanged(messageEvent.moment(), false)
        }
    }


    fun setMomentCommentFragmentCallback(callback: MomentCommentCallback?) {
        mCallback = callback
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
