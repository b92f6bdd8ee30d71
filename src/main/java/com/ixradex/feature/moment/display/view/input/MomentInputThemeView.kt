/*
 * A compact comment bar shown with a moment. It displays the current member's avatar, and tapping
 * the input area or the emoji button opens the /moment/input route. That route carries the bound
 * moment, its list position, an optional comment and whether emoji mode was chosen. Callers prime
 * state through setInputParams, bindMoment or bindComment. setInputParams only stores values,
 * while both bind methods navigate immediately. The moment, position and comment fields are shared
 * by these entry points and by the click handlers, so the last call wins. The tip button only
 * shows a toast.
 */
package com.ixradex.feature.moment.display.view.input

import Fq.loadUrlDrawable
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.ixradex.feature.moment.common.bean.Moment
import com.ixradex.feature.moment.display.bean.MomentComment
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.text.StringUtils
import app.i18n.ResourceHelper
import app.moment.config.MomentFeature
import app.moment.config.ResourcesGroup7
import app.moment.binding.MomentInputThemeBinding
import account.AccountManager
import toast.ToastHelper
import router.Router

class MomentInputThemeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val tag = MomentInputThemeView::class.java.simpleName

    /**
     * Inflated once in init and attached to this layout, so its views exist before setupViews
     * runs.
     */
    private var binding: MomentInputThemeBinding? = null

    /** 动态内容体 */
    var moment: Moment? = null

    /**
     * -1 means no position was given. It is also the default of every method that sets it.
     */
    private var momentPosition: Int = -1

    /** 动态评论 */
    private var comment: MomentComment? = null

    /** 动态输入的来源 */
    var inputSource: String? = null

    var extraOne: String? = null
    var extraTwo: String? = null
    var extraThree: String? = null
    var extraFour: String? = null

    init {
        binding = MomentInputThemeBinding.inflate(LayoutInflater.from(context), this, true)
        setupViews()
    }

    private fun setupViews() {
        binding?.inputEditText?.setOnClickListener(::onResetClick)
        binding?.emojiView?.setOnClickListener(::onEmojiClick)
        binding?.tipView?.setOnClickListener(::onTipClick)
        val bean = AccountManager.getCurrentMember()
        // The avatar loads only when there is a current member with a non-null avatar URL;
        // otherwise the view keeps its layout default.
        bean?.avatar_url?.let { binding?.avatarView.loadUrlDrawable(it, isCircle = true) }
    }

    fun setInputParams(inputSource: String?, moment: Moment?, position: Int = -1, extraOne: String? = null, extraTwo: String? = null, extraThree: String? = null, extraFour: String? = null) {
        this.inputSource = inputSource
        this.moment = moment
        this.momentPosition = position
        this.extraOne = extraOne
        this.extraTwo = extraTwo
        this.extraThree = extraThree
        this.extraFour = extraFour
    }

    /**
     * 点击输入框 => 打开动态输入页
     */
    @SensorsDataInstrumented
    private fun onResetClick(view: View) {
        // This goes through bindMoment, which clears comment. A tap on the input therefore always
        // opens the page for the moment itself, even after an earlier bindComment.
        bindMoment(moment, momentPosition)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onEmojiClick(view: View) {
        // The moment, position and comment already bound are reused unchanged; only the emoji flag
        // differs.
        setEditTextFocus(emojiStatus = true)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onTipClick(view: View) {
        ToastHelper.showToast(ResourceHelper.getStringForContext(context, ResourcesGroup7.tipText))
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    fun setHintText(hint: String?) {
        // A blank or null value leaves the field as it was. A non-blank value is written as the
        // field's text, replacing any content.
        if (StringUtils.isBlankOrNull(hint)) {
            return
        }
        binding?.inputEditText?.setText(hint)
    }

    fun bindMoment(moment: Moment?, position: Int = -1) {
        this.moment = moment
        this.momentPosition = position
        // Cleared so that a comment from an earlier bindComment does not carry into a reply to the
        // moment.
        this.comment = null
        setEditTextFocus()
    }

    fun bindComment(moment: Moment?, comment: MomentComment?, defhint: String? = null, position: Int = -1) {
        this.moment = moment
        this.momentPosition = position
        this.comment = comment
        setEditTextFocus(defhint = defhint)
    }

    /**
     * 跳转到动态输入页
     */
    fun setEditTextFocus(defhint: String? = null, emojiStatus: Boolean = false) {
        MomentFeature.TAG.logInfo(tag, "setEditTextFocus :: isEmojiStatus = $emojiStatus")
        val hint = if (TextUtils.isEmpty(defhint)) ResourceHelper.getStringFromResources(resources, ResourcesGroup7.inputHint) else defhint
        // The route receives the moment, position, comment and emoji flag exactly as stored at the
        // moment of the call.
        Router.build("/moment/input")
            .withParam("moment", moment)
            .withParam("moment_position", momentPosition)
            .withParam("comment", comment)
            .withParam("is_emoji_status", emojiStatus)
            .navigate()
    }
}
