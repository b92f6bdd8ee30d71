/*
 * A comment input bar for a moment: an EditText, an emoji button that switches between an emoji
 * panel and the soft keyboard, a row of common emojis and a send button. Typed text goes through
 * onSendClick, which checks content and momentId, then sendComment posts it through MomentApi and
 * reports the outcome to the OnClickViewListener. inputMode (1 emoji panel, 2 keyboard) is
 * rewritten by the toggle, the focus listener, showOrHideEmojiLayout, setEmojiIconWithMode and
 * resetInputMode. setParams or setReplyTarget must supply a momentId before a send can go out.
 */
package com.ixradex.feature.moment.display.view.input

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.IBinder
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import account.AccountManager
import util.ScreenUtils
import errors.ErrorToastUtils
import network.ApiCall
import network.ApiCallback
import network.ApiResponse
import app.i18n.ResourceHelper
import app.image.ImageLoader
import app.moment.api.MomentApi
import app.moment.binding.MomentInputViewBinding
import app.moment.config.MomentDrawables
import app.moment.config.MomentFeature
import app.moment.config.MomentStrings
import network.ApiClient
import storage.KeyValueStore
import app.text.StringUtils
import viewext.onClick
import toast.ToastHelper
import app.ui2.ExceptionLogger
import util.DensityUtils
import json.JsonParser
import com.ixradex.feature.moment.display.bean.MomentComment
import com.ixradex.feature.moment.display.view.CommonUseEmojiView
import com.obrovan.base.network.legacy.bean.ResponseWrapper
import com.obrovan.core.common.api.ApiResult
import com.obrovan.core.uikit.emoji.bean.EmojiCustom
import com.obrovan.core.uikit.emoji.view.UiKitEmojiNormalView
import com.obrovan.core.uikit.emoji.view.UiKitEmojiView
import com.obrovan.data.member_info.bean.BaseMemberBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * Builds itself in init by inflating MomentInputViewBinding attached to this layout, so every
 * binding access below assumes initView has already run.
 */
class MomentInputTextView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    private var binding: MomentInputViewBinding? = null
    private var emojiView: UiKitEmojiView? = null
    /**
     * Kept by setEmojiViewHeight and written into the emoji container's layout height.
     */
    private var emojiViewHeight = 0
    private var inputMethodManager: InputMethodManager? = null

    //1: emoji panel, 2: soft keyboard
    var inputMode = 2
        private set
    /**
     * Created in initView. The delayed refocus of resetInputMode and the emoji-button flag reset
     * share this handler, so removeCallbacksAndMessages(null) in the emoji click also cancels a
     * pending refocus.
     */
    private var handler: Handler? = null
    private var recomId: String? = null
    private var momentId: String? = null
    private var replayId: String? = null
    private var parentId: String? = null

    private val TAG = MomentInputTextView::class.java.simpleName
    private val minHeight = DensityUtils.dpToPx(280)
    private var onClickViewListener: OnClickViewListener? = null
    /**
     * Filled from fallbackId at send time when still null, and cleared after a successful send.
     */
    private var pendingId: Int? = null
    private var fallbackId: Int? = null
    private var extraInfo: String? = null
    private var extraLabel: String? = null
    private var extraData: String? = null

    /**
     * Blocks a second post while one is in flight; both callback paths set it back to true.
     */
    private var sendEnabled = true

    init {
        initView()
    }

    fun getEditText(): EditText? {
        return binding?.editText
    }

    fun getEmojiButton(): ImageView? {
        return binding?.emojiButton
    }

    fun getSendButton(): View? {
        return binding?.sendButton
    }

    fun isEmojiLayoutVisible(): Boolean {
        // Both are needed: the container can be visible before the lazily built emojiView exists.
        return binding?.emojiContainer?.visibility == View.VISIBLE && emojiView != null
    }

    private fun sendComment(content: String) {
        if (!sendEnabled){
            return
        }
        sendEnabled = false;
        KeyValueStore.getSessionStore().putString("moment_input_message",content)
        // A null replayId is sent as "0" here and in the postComment call, so a top-level comment
        // and a reply to "0" look the same.
        onClickViewListener?.onSubCommentSent(content ,replayId?: "0")
        setLoadingVisibility(View.VISIBLE)

        // isPasted, getStartEditTime and setStartEditTime belong to the binding's EditText type.
        val isPaste: Int = if (binding?.editText?.isPasted() == true) 1 else 0
        val startEditTime = binding?.editText?.getStartEditTime() ?: 0L
        // The TextWatcher overwrites startEditTime on every edit, so this is milliseconds since
        // the last change. If it was reset to 0 by the previous response and nothing was typed
        // since, interval equals the current epoch time.
        val interval: Long = System.currentTimeMillis() - startEditTime

        MomentFeature.logger.logInfo(
            TAG,
            "postComment :: momentId = " + momentId + ", replayId = " + replayId + ", isPaste = " + isPaste + ", interval = " + interval + ", content = " + content+",recomId = "+recomId
        )

        val client: ApiClient = ApiClient.instance
        val momentApi = client.create(MomentApi::class.java)
        val call = momentApi.postComment(momentId.orEmpty(),"0",replayId?:"0",content)
        call.enqueue(object : ApiCallback<ResponseWrapper<MomentComment>> {
            override fun onResponse(call: ApiCall<ResponseWrapper<MomentComment>>, response: ApiResponse<ResponseWrapper<MomentComment>>) {
                // Runs first in both callbacks so any outcome allows a retry, and the edit timer
                // is reset to 0.
                sendEnabled = true;
                binding?.editText?.setStartEditTime(0)
                setLoadingVisibility(View.GONE)
                if (response.isSuccessful()) {
                    val data = response.body()
                    // A successful status with a null body shows the failure toast but does not
                    // call onSendFailed.
                    if (data != null) {
                        ToastHelper.show(ResourceHelper.getStringForContext(getContext(), MomentStrings.commentSendSuccess))
                        // The success toast shows even when data.data is null; only the listener
                        // call needs the comment.
                        if (data.data != null) {
                            onClickViewListener?.onCommentSent(data.data!!,replayId)
                        }
                        // With focusable false this sets inputMode to 1 and shows the keyboard
                        // icon through setEmojiIconWithMode(true). The next call then hides the
                        // panel, sets inputMode back to 2 and restores the emoji icon.
                        setFocusAndKeyboard(false)
                        showOrHideEmojiLayout(false, false)
                        binding?.editText?.hint = ResourceHelper.getStringFromResources(resources, MomentStrings.commentHint)
                        pendingId = null
                    } else {
                        ToastHelper.show(ResourceHelper.getStringForContext(getContext(), MomentStrings.commentSendFailed))
                    }
                } else {
                    val body = response.errorBody()
                    val jsonStr: String? = body?.rawBody
                    // A blank error body, a body without an error field and a parse exception all
                    // end in the generic failure text.
                    if (StringUtils.isBlankOrNull(jsonStr)) {
                        ToastHelper.show(ResourceHelper.getStringForContext(getContext(), MomentStrings.commentSendFailed))
                    } else {
                        try {
                            val errorResponse: ResponseWrapper<*>? =JsonParser.fromJson(jsonStr, ResponseWrapper::class.java)
                            ToastHelper.show(errorResponse?.error?: ResourceHelper.getStringForContext(getContext(), MomentStrings.commentSendFailed))
                        } catch (e: Exception) {
                            ToastHelper.show(ResourceHelper.getStringForContext(getContext(), MomentStrings.commentSendFailed))
                        }
                    }
                    // Called for every non-successful HTTP status; the default listener method
                    // passes the result to ScreenUtils.showError.
                    onClickViewListener?.onSendFailed(replayId, ErrorToastUtils.fromResponse(response))
                }
            }

            // Transport failures have no response, so an ApiResult is built with a message from
            // ErrorToastUtils, with the generic failure text as the fallback.
            override fun onFailure(call: ApiCall<ResponseWrapper<MomentComment>>, t: Throwable) {
                sendEnabled = true;
                binding?.editText?.setStartEditTime(0)
                setLoadingVisibility(View.GONE)
                val result = ApiResult()
                result.error = ErrorToastUtils.getErrorMessage(getContext(),t,ResourceHelper.getStringForContext(getContext(), MomentStrings.commentSendFailed))
                onClickViewListener?.onSendFailed(replayId, result)
            }
        })
    }

    /**
     * Sets the ids, then focuses the field with the hint and reports onEmojiStateChanged(true,
     * true).
     */
    fun setReplyTarget(momentId: String, parentId: String, replayId: String, defaultHint: String?) {
        this.momentId = momentId
        this.parentId = parentId
        this.replayId = replayId
        setEditTextFocus(defaultHint)
    }

    /**
     * Parameters left out are stored as null, so setView(momentId) drops any earlier reply target
     * and extra fields.
     */
    fun setParams(momentId: String, replayId: String? = null, extraInfo: String? = null,recomId: String? = null, extraLabel: String? = null, extraData: String? = null) {
        this.momentId = momentId
        this.replayId = replayId
        this.recomId = recomId
        this.extraInfo = extraInfo
        this.extraLabel = extraLabel
        this.extraData = extraData

    }

    /**
     * Mode 1 goes to the keyboard. Any other value hides the keyboard, which also sets mode 1
     * through setEmojiIconWithMode, and builds the emoji panel if it is not shown.
     */
    fun toggleEmojiLayout() {
        if (inputMode == 1) {
            inputMode = 2
            setFocusAndKeyboard(true)
        } else {
            inputMode = 1
            setFocusAndKeyboard(false)
            if (!isEmojiLayoutVisible()) {
                initEmojiLayout()
            }
        }
    }


    /**
     * true means emoji-panel mode: the button shows the keyboard icon and the common-emoji row is
     * hidden. false reverses both.
     */
    fun setEmojiIconWithMode(mode: Boolean) {
        if (mode) {
            inputMode = 1
            binding?.emojiButton?.setImageResource(MomentDrawables.icKeyboard)
            binding?.commonEmojiView?.setVisibility(View.GONE)
        } else {
            inputMode = 2
            binding?.emojiButton?.setImageResource(MomentDrawables.icEmoji)
            binding?.commonEmojiView?.setVisibility(View.VISIBLE)
        }
    }

    /**
     * set emoji layout height
     */
    fun setEmojiViewHeight(height: Int) {
        emojiViewHeight = height

        // The height applies only when the container's params are LinearLayout.LayoutParams.
        var params: LinearLayout.LayoutParams? = if (binding?.emojiContainer?.getLayoutParams() is LinearLayout.LayoutParams)
            binding?.emojiContainer?.getLayoutParams() as LinearLayout.LayoutParams
        else
            null
        params?.height = emojiViewHeight

        binding?.emojiContainer?.setLayoutParams(params)
    }

    fun setEmojiVisible(visible: Boolean) {
        // INVISIBLE keeps the container's space in the layout, while showOrHideEmojiLayout uses
        // GONE.
        binding?.emojiContainer?.setVisibility(if(visible)View.VISIBLE else View.INVISIBLE)
    }

    fun setOnClickViewListener(listener: OnClickViewListener?) {
        this.onClickViewListener = listener
    }

    fun setView(momentId: String) {
        setParams(momentId)
    }

    /**
     * visible drives the container and inputMode. emojiVisible is only passed through, and the
     * listener receives (emojiVisible, !visible).
     */
    fun showOrHideEmojiLayout(emojiVisible: Boolean, visible: Boolean) {
        MomentFeature.logger.logInfo(TAG, "showOrHideEmojiLayout :: emojiOrBoardVisible = $emojiVisible, emojiVisible = $visible")

        var emojiIconId: Int = MomentDrawables.icEmoji
        binding?.emojiContainer?.visibility = if (visible) View.VISIBLE else View.GONE;
        if(visible){
            inputMode = 1;
        }else {
            inputMode = 2;
        }

        if (visible) {
            binding?.emojiContainer?.clearAnimation()
            val layoutParams = (binding?.emojiContainer?.getLayoutParams() as? LinearLayout.LayoutParams)
            // Slides the panel up from one container height below into place. For example, a
            // height of 600 px starts 600 px down and settles at 0 in 100 ms.
            val animation: TranslateAnimation = TranslateAnimation(0.0f, 0.0f, (layoutParams?.height ?: 0).toFloat(), 0.0f)
            animation.setDuration(100)
            binding?.emojiContainer?.startAnimation(animation)

            emojiIconId = MomentDrawables.icKeyboard
        }


        binding?.emojiButton?.setImageResource(emojiIconId)
        onClickViewListener?.onEmojiStateChanged(emojiVisible, !visible)
    }

    /**
     * true focuses the field and asks for the keyboard. false clears focus, switches the icon to
     * panel mode and hides the keyboard.
     */
    private fun setFocusAndKeyboard(focusable: Boolean) {
        if (focusable) {
            binding?.editText?.setFocusable(true)
            binding?.editText?.requestFocus()
            inputMethodManager?.showSoftInput(binding?.editText, 0)
        } else {
            binding?.editText?.clearFocus()
            setEmojiIconWithMode(true)
            // The cast requires the view's context to be an Activity.
            val window: Window? = (getContext() as Activity).window
            val view: View? = window?.peekDecorView()
            val binder: IBinder? = view?.windowToken
            // No window token means no decor view is attached yet, so the keyboard is left alone.
            if (binder != null) {
                inputMethodManager?.hideSoftInputFromWindow(binder, 0)
            }
        }
    }

    /**
     * Refocus and the common-emoji listener wait 100 ms on the shared handler. An emoji-button tap
     * within that time cancels them.
     */
    fun resetInputMode() {
        this.inputMode = 2
        setEmojiIconWithMode(false)
        handler?.postDelayed(Runnable {
            setFocusAndKeyboard(true)
            // The common-emoji row only inserts text after this has run at least once.
            initCommonEmojiListener()
        }, 100)
    }

    private fun setEditTextFocus(defaultHint: String?) {
        binding?.editText?.hint =
            (if (TextUtils.isEmpty(defaultHint)) ResourceHelper.getStringFromResources(resources, MomentStrings.commentHint) else defaultHint)
        setFocusAndKeyboard(true)

        onClickViewListener?.onEmojiStateChanged(true, true)
    }

    fun onSendClick() {
        // A null Editable becomes "", which the empty check below rejects with a toast.
        val content = if (binding?.editText?.getText() != null) binding?.editText?.getText().toString() else ""
        if (TextUtils.isEmpty(content)) {
            ToastHelper.show(ResourceHelper.getStringForContext(getContext(), MomentStrings.commentContentEmpty))
            return
        }
        if (TextUtils.isEmpty(momentId)) {
            ToastHelper.show(ResourceHelper.getStringForContext(getContext(), MomentStrings.momentIdEmpty))
            return
        }
        // Keeps an existing pendingId and falls back only when none was set.
        if (pendingId == null) {
            pendingId = fallbackId
        }
        sendComment(content)
    }

    private fun setEmojiText(gifEmoji: String) {
        if (binding?.editText == null) return
        val editable: Editable? = binding?.editText?.getText()

        // A selection of -1 means no cursor. Clamping to 0 inserts at the start of the text.
        var selectionStart = binding?.editText?.getSelectionStart() ?: -1
        var selectionEnd = binding?.editText?.getSelectionEnd() ?: -1
        if (selectionStart < 0) selectionStart = 0
        if (selectionEnd < 0) selectionEnd = 0

        // Replaces the selected range with the emoji text. For example, "abc" with a selection of
        // 1..2 and key "X" gives "aXc".
        editable?.replace(selectionStart, selectionEnd, gifEmoji)

        binding?.editText?.setText(editable)
        // The cursor always moves to the end of the whole text, not just past the inserted emoji.
        // In the example above it lands at 3, after "c".
        binding?.editText?.setSelection(editable?.length ?: 0)
    }

    private fun setLoadingVisibility(visibility: Int){

    }

    private fun initView() {
        val inflater = LayoutInflater.from(getContext())
        binding = MomentInputViewBinding.inflate(inflater, this, true)

        // The safe cast leaves inputMethodManager null if the service is not an
        // InputMethodManager; every keyboard call then does nothing.
        inputMethodManager = getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager?
        handler = Handler()

        initListeners()

        // The avatar loads only when a current member with a non-null avatar_url exists.
        val me: BaseMemberBean? = AccountManager.currentMember()
        if (me != null && me.avatar_url != null) {
            ImageLoader.loadUrlDrawable(binding?.avatarView, me.avatar_url, needCircle = true)
        }
    }

    private fun initCommonEmojiListener() {
        binding?.commonEmojiView?.setOnItemClickListener(object : CommonUseEmojiView.OnItemClickListener {
            override fun onItemClick(position: Int, itemContent: String) {
                setEmojiText(itemContent)
            }
        }
        )
    }

    private var emojiClickListener: UiKitEmojiNormalView.ClickEmojiListener? = null

    private fun initEmojiLayout() {
        emojiClickListener = object : UiKitEmojiNormalView.ClickEmojiListener {
            // Plain-text clicks are ignored; only clickEmoji inserts its key.
            override fun clickText(text: String) {}
            override fun clickEmoji(text: EmojiCustom) {
                MomentFeature.logger
                    .logInfo(
                        TAG,
                        "initEmojiLayout :: ClickEmojiListener -> clickEmoji :: text = $text"
                    )
                setEmojiText(text.key)

                // Reports the whole emoji when reporting is enabled, otherwise only its key.
                if (ExceptionLogger.isReportEnabled()) {
                    ExceptionLogger.reportEmoji(text)
                } else {
                    ExceptionLogger.reportEmojiKey(text.key)
                }
            }
        }

        emojiView = UiKitEmojiView(getContext(), true, UiKitEmojiView.Mode.MOMENT_INPUT)
        // Ties the panel to the field, then adds it to fill the container (-1 is MATCH_PARENT on
        // both axes).
        emojiView?.setUpWithEditText(binding?.editText)
        binding?.emojiContainer?.addView(emojiView, ViewGroup.LayoutParams(-1, -1))
    }

    private fun initListeners() {
        binding?.editText?.isFocusableInTouchMode = true
        binding?.sendButton?.onClick { onSendClick() }

        binding?.editText?.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
            MomentFeature.logger.logInfo(TAG, "initListener :: OnFocusChangeListener -> onFocusChange :: hasFocus = $hasFocus")
            // Gaining focus while in panel mode switches back to the keyboard. Focus gained in
            // keyboard mode changes nothing.
            if (hasFocus) {
                if (this@MomentInputTextView.inputMode == 1) {
                    this@MomentInputTextView.inputMode = 2
                    setFocusAndKeyboard(true)
                }
            }
        }
        binding?.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Each edit overwrites the time, which is what sendComment measures the interval
                // from.
                binding?.editText?.startEditTime = System.currentTimeMillis()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                this@MomentInputTextView.onClickViewListener?.onContentChanged(s.toString())
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        binding?.editText?.setOnClickListener { view ->
            MomentFeature.logger.logInfo(TAG,"initListener :: OnClickListener -> onClick EditText ::")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        binding?.emojiButton?.setOnClickListener { view: View? ->
            KeyValueStore.getInstance().putBoolean("input_touching_emoji", true)
            handler?.removeCallbacksAndMessages(null)
            handler?.postDelayed({ KeyValueStore.getInstance().putBoolean("input_touching_emoji", false) }, 800)
            toggleEmojiLayout()

            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Every method has a default, so implementers override only what they need; onSendFailed shows
     * the error by default.
     */
    interface OnClickViewListener {
        fun onCommentSent(comment: MomentComment, replayId: String?) {}

        fun onSubCommentSent(content:String, commentId: String) {}

        fun onContentChanged(currentContent: String){}

        fun onEmojiStateChanged(emojiOrBoardVisible: Boolean, emojiVisible: Boolean){}

        fun onSendFailed(replayId: String?, apiResult: ApiResult?){
            ScreenUtils.showError(apiResult);
        }


    }
}
