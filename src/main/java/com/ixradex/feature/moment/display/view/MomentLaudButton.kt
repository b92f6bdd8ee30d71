/*
 * Wraps an effect button that likes or unlikes either a moment or a comment and plays like
 * effects. bindMoment or bindComment sets the button's look and accessibility text, and installs a
 * click listener that calls the matching toggle method. Each toggle method sends an asynchronous
 * MomentApi request through ApiClient and reports progress through the MomentCallback, calling
 * onStart before the request and onComplete when it finishes. A per-kind flag blocks a second
 * request of the same kind while one is in flight. After a successful moment request, the stored
 * moment is replaced by the server's copy.
 */
package com.ixradex.feature.moment.display.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ixradex.feature.moment.common.bean.Moment
import com.ixradex.feature.moment.display.bean.MomentComment
import com.obrovan.base.network.legacy.bean.ResponseWrapper
import com.obrovan.core.uikit.view.UiKitSVGAImageView
import com.obrovan.core.uikit.view.UiKitSvgaEffectButton
import errors.ErrorToastUtils
import network.ApiResponse as ErrorBody
import app.i18n.ResourceHelper
import layouts.MomentLaudButtonBinding
import utils.isAlive
import app.moment.api.MomentApi
import momentapi.MomentCallback
import momentres.R
import network.ApiClient
import toast.ToastHelper
import network.ApiCall
import network.ApiCallback

class MomentLaudButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val tag = MomentLaudButton::class.java.simpleName
    var mBinding: MomentLaudButtonBinding? = null
    /**
     * Once set, playLaudAnimation no longer plays anything for this view instance, and no code
     * here resets it.
     */
    private var effectPlayed: Boolean = false
    private var svgaImageView: UiKitSVGAImageView? = null
    private var moment: Moment? = null
    /**
     * Moments and comments use separate flags, so a pending request of one kind does not block the
     * other. Each flag is cleared before a request and set again in both callbacks.
     */
    private var canSubmit = true
    private var canSubmitComment = true

    init {
        // Attaching to this view makes the inflated layout's children, including effectButton,
        // children of this LinearLayout.
        mBinding = MomentLaudButtonBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private fun toggleMomentLaud(context: Context, callback: MomentCallback<Moment>?) {
        // Clicks do nothing until bindMoment has stored a moment.
        val moment = moment ?: return
        if (!canSubmit) return
        canSubmit = false
        val api = ApiClient.client.create(MomentApi::class.java)
        // The endpoint depends on the stored state: a moment that is not liked is sent to
        // likeMoment, and a liked one to unlikeMoment.
        val call = if (!moment.is_like) {
            api.likeMoment(moment.moment_id)
        } else {
            api.unlikeMoment(moment.moment_id)
        }

        callback?.onStart()
        call.enqueue(object : ApiCallback<ResponseWrapper<Moment>> {
            override fun onFailure(call: ApiCall<ResponseWrapper<Moment>>, t: Throwable) {
                canSubmit = true
                callback?.onComplete()
                // The submit flag and onComplete are handled before this check, so the button
                // unlocks even when the context is gone and no UI work is done.
                if(!context.isAlive()){
                    return
                }
                ErrorToastUtils.showErrorToast(getContext(), t)
                // The stored moment is unchanged on failure, so the callback receives the state
                // from before the click.
                callback?.onSuccess(this@MomentLaudButton.moment)
            }

            override fun onResponse(
                call: ApiCall<ResponseWrapper<Moment>>,
                response: ErrorBody<ResponseWrapper<Moment>>
            ) {
                canSubmit = true
                callback?.onComplete()
                if(!context.isAlive()){
                    return
                }
                if (response.isSuccessful) {
                    // If the body or its data is null, the stored moment becomes null, and later
                    // clicks return at the first guard.
                    this@MomentLaudButton.moment = response.body()?.data
                    this@MomentLaudButton.moment?.run {
                        callback?.onSuccess(this)
                        // The effect plays only when the server reports the moment as liked after
                        // the request.
                        if(this.is_like){
                            svgaImageView?.playSvga("like_single_click.svga", null)
                        }
                    }
                } else {
                    ErrorToastUtils.showErrorResponse(getContext(), response)
                }
            }
        })
    }

    private fun toggleCommentLaud(
        context: Context,
        comment: MomentComment?,
        callback: MomentCallback<MomentComment>?
    ) {
        if (comment == null) return
        if (!canSubmitComment) return
        // An empty id shows a toast and returns before the flag is cleared, so the button is not
        // locked.
        if (TextUtils.isEmpty(comment.id)) {
            ToastHelper.showToast(ResourceHelper.getStringForContext(getContext(), R.string.moment_comment_unavailable))
            return
        }
        canSubmitComment = false

        callback?.onStart()
        val api = ApiClient.client.create(MomentApi::class.java)
        val call = if (comment.is_like) {
            api.likeComment(
               comment.id
            )
        } else {
            api.unlikeComment(
                comment.id
            )
        }
        call.enqueue(object : ApiCallback<ResponseWrapper<MomentComment>> {
            override fun onFailure(call: ApiCall<ResponseWrapper<MomentComment>>, t: Throwable) {
                canSubmitComment = true
                callback?.onComplete()
                if(!context.isAlive()){
                    return
                }
                ToastHelper.showToast(t.message.toString())
                // On failure, the callback receives the same comment object that was bound,
                // unchanged.
                callback?.onSuccess(comment)
            }

            override fun onResponse(
                call: ApiCall<ResponseWrapper<MomentComment>>,
                response: ErrorBody<ResponseWrapper<MomentComment>>
            ) {
                canSubmitComment = true
                callback?.onComplete()
                if(!context.isAlive()){
                    return
                }
                if (response.isSuccessful) {
                    // When the response has no data, onSuccess is not called, although onComplete
                    // already ran.
                    response.body()?.data?.run {
                        callback?.onSuccess(this)
                    }
                } else {
                    ToastHelper.showToast(response.errorMessage.orEmpty())
                }
            }
        })
    }


    fun playLaudAnimation(start: Int, end: Int) {
        // Only the first call plays the animation. Later calls still set the flag but have no
        // effect.
        if (!effectPlayed) {
            mBinding?.effectButton?.playAnimation(start, end)
        }
        effectPlayed = true
    }

    fun bindMoment(
        mContext: Context,
        moment: Moment?,
        callback: MomentCallback<Moment>?,
        likeSvga: String? = "moment_praise.svga"
    ) {
        this.moment = moment

        // An already-liked moment gets no effect name, so the effect can only be passed in for the
        // not-liked state.
        val svgaName = if (moment?.is_like == true) {
            null
        } else {
            likeSvga
        }

        mBinding?.effectButton?.bindState(
            moment?.is_like == true,
            R.mipmap.ic_laud_selected,
            R.mipmap.ic_laud_normal,
            svgaName
        )
        if (moment?.is_like == true) {
            mBinding?.effectButton?.contentDescription = "取消点赞"
        } else {
            mBinding?.effectButton?.contentDescription = "点赞"
        }

        mBinding?.effectButton?.clickBackMillis = 0;
        mBinding?.effectButton?.effectButtonListener = object : UiKitSvgaEffectButton.EffectButtonListener {
            override fun onClick(view: View) {
                // The click uses mContext from bind time for the isAlive checks, not the view's
                // own context.
                toggleMomentLaud(mContext, callback)
            }

            override fun onEnd() {
                //结束
                callback?.onComplete()
            }
        }
    }


    fun bindComment(
        mContext: Context,
        comment: MomentComment?,
        callback: MomentCallback<MomentComment>?
    ) {
        mBinding!!.effectButton.bindState(
            comment?.is_like == true,
            R.mipmap.ic_laud_selected,
            R.mipmap.ic_laud_normal
        )
        // The accessibility text combines a level label with the action, where isOneLevel true
        // picks the first label and false or a null comment picks the second.
        val level = if (comment?.isOneLevel == true) "一级" else "二级"
        if (comment?.is_like == true) {
            mBinding?.effectButton?.contentDescription = "${level}评论取消点赞"
        } else {
            mBinding?.effectButton?.contentDescription = "${level}评论点赞"
        }
        // This replaces any listener set by bindMoment. Its onEnd is empty, so the comment
        // callback gets no extra onComplete when the animation ends.
        mBinding!!.effectButton.effectButtonListener = object : UiKitSvgaEffectButton.EffectButtonListener {
            override fun onEnd() {

            }

            override fun onClick(view: View) {
                toggleCommentLaud(mContext, comment, callback)
            }
        }
    }


}
