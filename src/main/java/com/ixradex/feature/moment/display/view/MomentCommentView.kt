/*
 * Shows one comment row of a moment: the author's avatar and name, the text with an optional reply
 * prefix, tags, a like control and the "more" and "put away" buttons. bindComment stores the
 * comment, its position and a CommentActionListener in fields, then fills each part of the row
 * from them; every later click reads those same fields. The listener receives replies, likes,
 * deletions, loading visibility and button taps, and it owns the list data. The view registers on
 * the event bus while attached, so reply state from the soft-input event can block the long-press
 * menu.
 */
package com.ixradex.feature.moment.display.view

import ND.l_2
import account2.AccountFacade
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import api.LaudCallback
import app.moment.api.MomentApi
import click.SingleClickListener
import com.ixradex.feature.moment.display.bean.MomentComment
import com.ixradex.feature.moment.display.ui.comment.MomentOperationDialog
import com.ixradex.feature.moment.display.ui.comment.MomentOperationDialog.OperationItem.OperationType
import com.obrovan.core.common.api.ApiResult
import com.obrovan.core.uikit.view.avatar.UikitAvatarView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import databinding.Live1v1RoomBinding
import errors.ErrorToastUtils
import moment.MomentVisibilityEvent
import eventbus.EventBusHelper
import app.i18n.ResourceHelper
import moment.MomentDimens
import app.moment.config.MomentFeature
import moment.MomentStrings
import navigation.ActivityRequest
import network.ApiClient
import org.greenrobot.eventbus.ThreadMode
import router.Router
import app.text.StringUtils
import toast.ToastHelper
import util.DensityUtils
import utils.LifecycleUtils
import zE.b_2
import zE.d_2
import zE.y_2

class MomentCommentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated once in init with this view as parent; every later access goes through ?. and does
     * nothing if it is null.
     */
    var mBinding: Live1v1RoomBinding? = null
    private var comment: MomentComment? = null
    /**
     * Position passed to every listener callback; it is overwritten on each bindComment, so
     * callbacks report the position bound at the time they fire.
     */
    private var commentPosition = 0
    private val TAG = MomentCommentView::class.java.simpleName
    private var currentUserId: String? = null
    /**
     * Set true on a row tap and set from each MomentVisibilityEvent; while true, long-press does
     * not open the operation menu.
     */
    private var isReplying = false
    /**
     * True only when currentUserId is non-null and equals the account token; this decides the
     * like-author flag and whether a delete entry is offered on other members' comments.
     */
    private var isSelfMoment = false
    private var listener: CommentActionListener? = null
    /**
     * Pixel size, read once at construction, that is used for both width and height of the like
     * animation.
     */
    private val praiseSize =
        resources.getDimensionPixelSize(MomentDimens.praiseIconSize)

    init {
        mBinding = Live1v1RoomBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Registration is paired with unregistration in onDetachedFromWindow, so events only reach
     * rows currently in a window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBusHelper.register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBusHelper.unregister(this)
    }

    /**
     * Passed to the like button in setPraiseView; only onStart and onFinish change state here, and
     * onSuccess does nothing.
     */
    private val laudListener: LaudCallback<MomentComment> =
        object : LaudCallback<MomentComment>() {
            // Toggles the like state locally before the request completes
            override fun onStart() {
                if (comment == null) {
                    return
                }
                // Count and flag are changed in place on the shared comment object, so the list
                // sees the new values without reloading.
                val likeCount: Int = comment?.like_count ?: 0
                comment?.like_count = if (comment == null || comment?.is_like == false) {
                    likeCount + 1
                } else {
                    likeCount - 1
                }
                // Clamps an underflow: with like_count 0 and is_like true the count would become
                // -1, so it is set back to 0.
                if (comment?.like_count ?: 0 < 0) {
                    comment?.like_count = 0
                }
                // Flips the flag after the count has been adjusted, because the count branch above
                // reads the old flag.
                comment?.is_like = comment?.is_like == false
                if (isSelfMoment && comment != null) {
                    // Only when isSelfMoment holds does the author-like flag follow the new
                    // is_like value.
                    comment?.moment_author_like = comment != null && comment?.is_like == true
                }
                listener?.onLaudComment(comment!!, commentPosition)
            }

            override fun onFinish() {
                // Hides the loading indicator however the like request ends.
                listener?.onLoading(GONE)
            }

            override fun onSuccess(data: MomentComment) {}
        }

    /**
     * Runs on the main thread, so isReplying is only written from the UI thread, the same thread
     * as the click handlers.
     */
    @l_2(threadMode = ThreadMode.MAIN)
    fun onReceiveSoftInputEvent(event: MomentVisibilityEvent) {
        isReplying = event.isEnabled()
    }

    private fun setPraiseView(laudStatusColor: String) {
        // laudStatusColor is not read in this method.
        mBinding?.laudButton?.playLaudAnimation(praiseSize, praiseSize)
        mBinding?.laudButton?.bindComment(context, comment, laudListener)
        // Makes the larger praise area act as the like button by forwarding the tap to laudView,
        // so both go through laudListener.
        mBinding?.praiseArea?.setOnClickListener { v ->
            mBinding?.laudButton?.mBinding?.laudView?.performClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // Any count of zero or below, or a missing comment, shows the fixed text instead of a
        // number.
        if (comment == null || comment!!.like_count <= 0) {
            mBinding?.praiseCount?.text = "like"
        } else {
            mBinding?.praiseCount?.text = (comment?.like_count ?: 0).toString()
        }
    }

    fun updateMoreButtons() {
        // "More" takes priority: the put-away area is only shown when there is no more-text, so at
        // most one of the two is visible.
        val haveMoreComment = !TextUtils.isEmpty(comment?.moreCommentBtnText)
        if (haveMoreComment) {
            mBinding?.moreArea?.visibility = VISIBLE
            mBinding?.moreText?.text = comment?.moreCommentBtnText
        } else {
            mBinding?.moreArea?.visibility = GONE
        }
        // Listeners are set even when the area is hidden; they pass the current comment and
        // position to the listener.
        mBinding?.moreArea?.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View) {
                listener?.onClickMoreComment(comment, commentPosition)
            }
        })
        val havePutAwayComment = !TextUtils.isEmpty(comment?.putAwayBtnText)
        if (havePutAwayComment && !haveMoreComment) {
            mBinding?.putAwayText?.text = comment?.putAwayBtnText
            mBinding?.putAwayArea?.visibility = VISIBLE
        } else {
            mBinding?.putAwayArea?.visibility = GONE
        }
        mBinding?.putAwayArea?.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View) {
                listener?.onClickPutAway(comment, commentPosition)
            }
        })
        // The divider shows if either text is non-empty, including when put-away text exists but
        // its area is hidden behind "more".
        mBinding?.bottomDivider?.visibility = if (haveMoreComment || havePutAwayComment) VISIBLE else GONE
    }

    /**
     * Must be called before any click can act, because the handlers read comment, position and
     * listener from the fields set here.
     */
    fun bindComment(
        context: Context,
        comment: MomentComment,
        position: Int,
        currentUserId: String?,
        laudStatusColor: String,
        listener: CommentActionListener?
    ) {
        this.comment = comment
        commentPosition = position
        this.currentUserId = currentUserId
        // Compares the account token with currentUserId; null currentUserId always gives false.
        isSelfMoment = currentUserId != null && AccountFacade.getToken() == currentUserId
        this.listener = listener
        // Order matters only in that updateClickable runs last, after setPraiseView has bound the
        // like button, so it can override the button's clickability and visibility.
        bindMember()
        bindContent()
        bindTags()
        setPraiseView(laudStatusColor)
        updateMoreButtons()
        updateClickable()
        // The reply line is only changed for position > 0; at position 0 its visibility is not
        // touched.
        if (position > 0) {
            if (comment.isOneLevel) {
                mBinding?.replyLine?.visibility = VISIBLE
            } else {
                mBinding?.replyLine?.visibility = GONE
            }
        }
    }

    /**
     * Menu entries depend on who is viewing: a stranger on someone else's moment gets only report,
     * the moment owner on another member's comment gets delete then report, and the comment's
     * author gets only delete.
     */
    fun showOperationDialog(context: Context, comment: MomentComment) {
        val dialog =
            MomentOperationDialog(context,
                object : MomentOperationDialog.OnOperationSelectListener {
                    override fun onOperationSelected(type: OperationType) {
                        if (type == OperationType.report) {
                            // target_id is the comment author's id and scene_id is the comment id,
                            // or an empty string if it is null.
                            Router.route("/member/report")
                                .param("target_id", comment.member?.id)
                                .param("source", "moment_comment")
                                .param("scene_id", comment.id ?: "")
                                .go()
                        } else if (type == OperationType.delete) {
                            deleteComment(context, comment)
                        }
                    }
                })
        // The dialog is shown first and its entries are filled afterwards.
        dialog.show()
        if (AccountFacade.getToken() != comment.member?.id) {
            MomentFeature.logger.i(TAG, "showOperationDialog :: isSelfMoment = $isSelfMoment")
            if (isSelfMoment) {
                dialog.setFirstText(MomentOperationDialog.OperationItem(OperationType.delete,
                    ResourceHelper.getStringForContext(context,
                        MomentStrings.operationDelete
                    )))
                    .setSecondText(
                        MomentOperationDialog.OperationItem(
                            OperationType.report,
                            ResourceHelper.getStringForContext(context,
                                MomentStrings.operationReport)
                        )
                    )
            } else {
                dialog.setFirstText(
                    MomentOperationDialog.OperationItem(
                        OperationType.report,
                        ResourceHelper.getStringForContext(context,
                            MomentStrings.operationReport)
                    )
                )
            }
        } else if (AccountFacade.getToken() == comment.member?.id) {
            dialog.setFirstText(MomentOperationDialog.OperationItem(OperationType.delete,
                ResourceHelper.getStringForContext(context,
                    MomentStrings.operationDelete
                )
            ))
        }
    }

    /**
     * Only restores the expanded state; a collapsed comment leaves the content view in whatever
     * status it already has.
     */
    fun updateExpandStatus() {
        val isExpand = comment?.isExpand ?: false
        MomentFeature.logger.i(TAG, "expandStatus :: isExpand = $isExpand")
        if (isExpand) {
            mBinding?.content?.setCurrStatus(eg.b_2.STATUS_EXPAND)
        }
    }

    /**
     * Asks the server to delete the comment and tells the listener only after a successful
     * response.
     */
    fun deleteComment(context: Context, comment: MomentComment) {
        MomentFeature.logger.i(TAG, "deleteComment ::\ncomment = $comment")
        // An empty id cannot be sent, so a toast is shown and no request or loading state starts.
        if (TextUtils.isEmpty(comment.id)) {
            ToastHelper.showToast(MomentStrings.commentInvalid)
            return
        }
        listener?.onLoading(VISIBLE)
        ApiClient.client.create(MomentApi::class.java)
            .deleteComment(comment.id)
            .enqueue(object : d_2<ApiResult> {
                override fun onFailure(call: b_2<ApiResult>, t: Throwable) {
                    // Loading is hidden before the lifecycle check so the indicator is cleared
                    // even if the screen has gone.
                    listener?.onLoading(GONE)
                    if (!LifecycleUtils.isActive(context)) {
                        return
                    }
                    ErrorToastUtils.showError(context, t, "request error")
                }

                override fun onResponse(call: b_2<ApiResult>, response: y_2<ApiResult>) {
                    listener?.onLoading(GONE)
                    // On success the listener's onDelete removes the row; commentPosition is read
                    // at response time, not when the request was sent.
                    if (response.isSuccessful) {
                        if (!LifecycleUtils.isActive(context)) {
                            return
                        }
                        ToastHelper.showToast(MomentStrings.deleteSuccess)
                        listener?.onDelete(comment, commentPosition)
                    } else {
                        if (!LifecycleUtils.isActive(context)) return
                        ErrorToastUtils.showResponseError(context, response)
                    }
                }
            })
    }

    /**
     * Sets the left padding to dpSize, top and right to zero and the bottom to 8 dp converted to
     * pixels.
     */
    fun setIndent(dpSize: Int) {
        mBinding?.root
            ?.setPadding(dpSize, DensityUtils.dpToPx(0), 0, DensityUtils.dpToPx(8)
            )
    }

    fun updateAvatar() {
        val member = comment?.member
        var avatarView: UikitAvatarView?
        if (comment != null && comment!!.isOneLevel) {
            mBinding?.avatar?.visibility = GONE
            mBinding?.levelOneAvatar?.visibility = VISIBLE
            avatarView = mBinding?.levelOneAvatar
        } else {
            mBinding?.avatar?.visibility = VISIBLE
            mBinding?.levelOneAvatar?.visibility = GONE
            avatarView = mBinding?.avatar
        }

        avatarView?.loadAvatar(member?.avatar_url, true)

        avatarView?.setAvatarVisible(VISIBLE)
        // A living member gets the SVGA ring, wave and border; otherwise these are INVISIBLE,
        // which keeps their layout space.
        if (member?.live_status != null && member.live_status?.isLiving() == true) {
            avatarView?.setLivingStatusSVGAAssets("live_status_light_blue.svga")
            avatarView?.setLivingStatusVisible(VISIBLE)
            avatarView?.setWaveVisible(VISIBLE)
            avatarView?.setAvatarBorderVisible(VISIBLE)
        } else {
            avatarView?.setLivingStatusVisible(INVISIBLE)
            avatarView?.setWaveVisible(INVISIBLE)
            avatarView?.setAvatarBorderVisible(INVISIBLE)
        }
    }

    fun bindMember() {
        // member is captured when binding, so the click handler uses the member from that bind.
        val member = comment?.member
        updateAvatar()
        mBinding?.sexAge?.setSexAndAge(member?.sex ?: 0)
        mBinding?.nickname?.text = member?.nickname
        mBinding?.userArea?.setOnClickListener { view ->
            if (member != null && member.live_status?.isLiving() == true) {
                Router.open(
                    "/live/join_live_room",
                    "mode" to member.live_status?.mode,
                    "live_id" to member.live_status?.liveId,
                    "room_id" to member.live_status?.roomId,
                    "source" to "moment_detail",
                    "follow_who" to (member.id ?: ""),
                    "sensors_prop.recom_id" to member.live_status?.recomId
                )
            } else {
                Router.route("/member/member_detail")
                    .param("member_detail", member)
                    .param("source", "moment_detail")
                    .withRequest(ActivityRequest(
                        intent = Intent().apply { addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP) }
                    ))
                    .go()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    fun bindContent() {
        mBinding?.content?.visibility =
            if (TextUtils.isEmpty(comment?.content)) GONE else VISIBLE
        // With a replied member named "Ann" the text becomes "[@Ann:]()" followed by the comment,
        // a link-style prefix with an empty target.
        val realReplyText =
            (if (!StringUtils.isEmpty(comment?.replied_member?.nickname)) "[" +
                    "@" + comment?.replied_member?.nickname + ":]()" else "")
        mBinding?.content?.setContent(realReplyText + comment?.content)
        mBinding?.content?.setEmojiconSize(DensityUtils.dpToPx(24))
        mBinding?.content?.setLinkClickListener { type, content, selfContent ->
            MomentFeature.logger.i(
                TAG,
                "setCommentContent :: OnLinkClickListener -> onLinkClickListener ::\ntype = " +
                        type + ", content = " + content + ", selfContent = " + selfContent
            )
            // Only eg.a_2.LINK_TYPE is handled, by opening the link text as a URI with
            // ACTION_VIEW; other link types do nothing.
            when (type) {
                eg.a_2.LINK_TYPE -> context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(content)))
                else -> {}
            }
        }
        mBinding?.content?.setOnGetLineCountListener { orgText, canExpand ->
            MomentFeature.logger.i(
                TAG,
                "setCommentContent :: OnGetLineCountListener -> onGetLineCount ::\ncanExpand = $canExpand"
            )
        }
        mBinding?.content?.setExpandString(
            ResourceHelper.getStringForContext(context,
                MomentStrings.expand)
        )
        mBinding?.content?.setContractString(
            ResourceHelper.getStringForContext(context,
                MomentStrings.collapse)
        )
        mBinding?.content?.setExpandOrContractClickListener { status ->
            MomentFeature.logger.i(
                TAG,
                "setCommentContent :: ExpandOrContractClickListener -> onClick ::\nstatusType = $status"
            )
            // Writes the expand state back into the comment so updateExpandStatus can restore it
            // when the row is bound again.
            comment?.isExpand = status == eg.b_2.STATUS_EXPAND
        }
        updateExpandStatus()
    }

    fun bindTags() {
        // The tags text always ends with a middle-dot separator.
        mBinding?.tagsText?.text = comment?.tags_2 + " \u00b7 "
    }

    fun updateClickable() {
        mBinding?.root?.setOnClickListener { view ->
            isReplying = true
            if (comment == null) {
                isReplying = false
            } else {
                listener?.onReplyToComment(comment!!, commentPosition, mBinding?.root)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        mBinding?.root?.setOnLongClickListener setOnLongClickListener@{
            if (!isReplying && !TextUtils.isEmpty(comment?.id)) {
                showOperationDialog(context, comment!!)
            }
            // Returning false leaves the long click unconsumed.
            false
        }
        // This block runs after the listeners are set, because setting a click listener makes a
        // view clickable; comments with an empty id or id "0" would otherwise stay clickable.
        if (TextUtils.isEmpty(comment?.id) || comment?.id == "0") {
            mBinding?.laudButton?.isClickable = false
            mBinding?.laudButton?.visibility = INVISIBLE
            mBinding?.root?.isClickable = false
            mBinding?.root?.isLongClickable = false
        } else {
            mBinding?.laudButton?.isClickable = true
            mBinding?.laudButton?.visibility = VISIBLE
            mBinding?.root?.isClickable = true
            mBinding?.root?.isLongClickable = true
        }
    }

    /**
     * onClickMoreComment and onClickPutAway have empty defaults, so implementers only need the
     * other four.
     */
    interface CommentActionListener {
        fun onReplyToComment(comment: MomentComment, commentPosition: Int, view: View?)
        fun onDelete(comment: MomentComment?, commentPosition: Int)
        /**
         * Receives View visibility constants: VISIBLE when a delete request starts, GONE when a
         * request finishes.
         */
        fun onLoading(visible: Int)
        fun onLaudComment(comment: MomentComment, commentPosition: Int)

        fun onClickMoreComment(comment: MomentComment?, commentPosition: Int) {}
        fun onClickPutAway(comment: MomentComment?, commentPosition: Int) {}
    }
}
