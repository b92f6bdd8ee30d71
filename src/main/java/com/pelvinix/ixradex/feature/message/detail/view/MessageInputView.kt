/*
 * A chat message input bar built as a ConstraintLayout: a text field with a send button, plus one
 * bottom area (layoutExtra) that holds three panels shown one at a time, for voice recording,
 * emoji picking and a grid of extra actions. Each show method either switches from its panel back
 * to the soft keyboard or opens the panel, and it hides the other two panels. A keyboard-height
 * callback sizes the bottom area to the last reported keyboard height and saves that height under
 * "keyboard_height". The clickedChangButton flag connects the two paths: it tells the height
 * callback that the keyboard closed because a panel is opening, so the callback does not collapse
 * everything. User actions go out through InputListener, and the gallery and call actions first
 * pass through PermissionManager.
 */
package com.pelvinix.ixradex.feature.message.detail.view

import app.chat.ui.DataListAdapter
import app.chat.ui.SpacingItemDecoration
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import app.message.bean.InputExtendBean
import com.pelvinix.ixradex.feature.message.detail.dialog.LiveCallSelectDialog
import com.obrovan.core.uikit.emoji.view.UiKitEmojiView
import com.obrovan.core.uikit.emoji.view.UiKitEmojiconGifEditText
import res.DrawableRes
import webview.config.LoggerFactory
import app.res.StringIds
import app.binding4.ChatInputBaseBinding
import app.i18n.ResourceHelper
import room.RoomType
import permissions.modules.AudioPermission
import permissions.modules.CameraPermission
import permissions.modules.StoragePermission
import app.permission.PermissionManager
import storage.KeyValueStore
import ys.ExceptionLogger as SoftKeyboardProvider
import ui.onViewClick
import util.DensityUtils
import utils.LifecycleUtils
import kotlin.math.abs

class MessageInputView(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs), UiKitEmojiView.Listener {

    private val TAG = MessageInputView::class.java.simpleName

    /**
     * Inflated on first access and attached to this view. The init block touches it first, through
     * setExtraPanelHeight.
     */
    private val binding: ChatInputBaseBinding by lazy {
        ChatInputBaseBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * A single action whose tag is 1. The item click handler in setupExtraPanel matches that tag
     * to request gallery access.
     */
    private val inputExtendData: List<InputExtendBean> by lazy {
        listOf(
            InputExtendBean(
                DrawableRes.ic_image_gallery,
                ResourceHelper.getStringForContext(binding.root.context, StringIds.image_gallery), 1
            )
        )
    }
    private val inputExtendAdapter: DataListAdapter by lazy {
        DataListAdapter(inputExtendData)
    }

    private val inputMethodManager: InputMethodManager? by lazy {
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    }
    /**
     * Casts the context to Activity with a plain cast, so this view must be placed inside an
     * Activity.
     */
    private val softKeyboardProvider: SoftKeyboardProvider by lazy { SoftKeyboardProvider(context as Activity) }
    private var emojiView: UiKitEmojiView? = null
    /**
     * Set to true just before a panel hides the keyboard, so the height callback's zero report
     * does not call hideAllPanels. It is cleared when the keyboard reports a positive height and
     * in hideAllPanels.
     */
    private var clickedChangButton: Boolean = false
    var listener: InputListener? = null
    var inputUpListener: ((Boolean) -> Unit)? = null

    /**
     * Stored by setCallTips. The tips and the colour go to the call-type dialog, and callMode is
     * passed to onCallRequested alongside the mode that was picked.
     */
    private var videoTip: String? = null
    private var voiceTip: String? = null
    private var tipTextColor = 0
    private var callMode: Int = 0

    init {
        // Before any keyboard has been measured, the stored height is 0. The panel then uses 195
        // dp converted to pixels, so it has a usable size on first open.
        var keyboardHeight = KeyValueStore.getInstance().getInt("keyboard_height", 0)
        if (keyboardHeight <= 0) {
            keyboardHeight = DensityUtils.toPx(195)
        }
        setExtraPanelHeight(keyboardHeight)
        //初始化相关事项
        setupExtraPanel()
        setupListeners()
    }

    private fun hideKeyboard() {
        (context as? Activity)?.window?.peekDecorView()?.let {
            inputMethodManager?.hideSoftInputFromWindow(it.windowToken, 0)
        }
        binding.etInput.clearFocus()
    }

    private fun setupListeners() {
        binding.etInput.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus -> onInputFocusChange(hasFocus) }
        // Keeps send enabled only while the field holds text. onSendClick disables the button, and
        // typing enables it again.
        binding.etInput.doAfterTextChanged { binding.btnSend.isEnabled = !it.isNullOrEmpty() }
        softKeyboardProvider.start()
        softKeyboardProvider.setListener(object : SoftKeyboardProvider.KeyboardHeightListener {
            override fun onHeightChanged(height: Int) {
                // The height may be reported with either sign, and abs treats both alike. For
                // example, -840 gives 840, and a height of 840 resizes and stores the panel height
                // as 840.
                val absHeight = abs(height)
                LoggerFactory.getLogger()
                    .logInfo(
                        TAG,
                        "message_input -> initListener :::: onHeightChanged :: height = $height, absHeight = $absHeight, mIsClickedChangButton = $clickedChangButton"
                    )
                if (absHeight > 0) {
                    clickedChangButton = false
                    //打开底部缩略
                    binding.layoutExtra.visibility = View.VISIBLE
                    setBottomLayoutHeight(absHeight)
                    inputUpListener?.invoke(true)

                } else {
                    //关闭底部面板
                    if (!clickedChangButton) {
                        hideAllPanels()
                    }
                }
            }
        })

        binding.btnSend.setOnClickListener { onSendClick(it) }
        binding.emojiButton.setOnClickListener { onAudioClick(it) }
        binding.moreButton.setOnClickListener { onEmojiClick(it) }

        onViewClick(binding.btn1v1) {
            listener?.on1v1Click()
        }

        onViewClick(binding.btnGift) {
            listener?.onGiftClick()
        }

        onViewClick(binding.btnGame) {
            listener?.onGameClick()
        }

        binding.galleryButton.setOnClickListener { onExtraClick(it) }
    }

    private fun onInputFocusChange(hasFocus: Boolean) {
        if (hasFocus) {
            // When the text field gains focus, the keyboard replaces whatever panel was open. When
            // it loses focus, only the keyboard is hidden.
            setMoreIcon(false)
            hideExtraView()
            hideRecordButton()
            hideEmojiView()
            inputMethodManager?.showSoftInput(binding.etInput, InputMethodManager.SHOW_IMPLICIT)
        } else {
            inputMethodManager?.hideSoftInputFromWindow(binding.etInput.windowToken, 0)
        }
    }

    private fun onSendClick(view: View) {
        binding.layoutAudio.visibility = GONE
        // Blocks double sends. doAfterTextChanged enables the button again on the next text change
        // that leaves the field non-empty.
        view.isEnabled = false
        listener?.onSendText(binding.etInput.text.toString())
    }

    private fun onAudioClick(view: View) {
        showAudioPanel()
        setMoreIcon(false)
    }

    private fun onEmojiClick(view: View) {
        showEmojiPanel()
    }

    private fun onExtraClick(view: View) {
        showExtraPanel()
        setMoreIcon(false)
    }

    private fun setupExtraPanel() {
        // A four-column grid with 10 dp spacing for the extra actions.
        binding.recyclerView.layoutManager =
            GridLayoutManager(context, 4)
        binding.recyclerView.addItemDecoration(
            SpacingItemDecoration(
                DensityUtils.toPx(
                    10
                )
            )
        )
        binding.recyclerView.adapter = inputExtendAdapter
        inputExtendAdapter.onItemClickListener = {
            if (it.tag == 1) {
                requestGalleryPermission()
            }
        }
        // The emoji view is created hidden inside layoutExtra and bound to the text field, so
        // emoji it inserts go into etInput.
        emojiView = UiKitEmojiView(context, false, UiKitEmojiView.Mode.MESSAGE_INPUT)
        emojiView?.setListener(this)
        emojiView?.visibility = View.GONE
        emojiView?.initView()
        binding.layoutExtra.addView(emojiView)
        emojiView?.setUpWithEditText(binding.etInput)

        // Send starts disabled because the field starts empty.
        binding.btnSend.isEnabled = false
        onViewClick(binding.ivBtnImageGallery) {
            requestGalleryPermission()
        }
        setMoreIcon(false)
    }


    private fun animateExtraPanelIn(extraPanel: View) {
        // If layoutExtra is already visible, this returns without animating. Otherwise it slides
        // the given view up from the saved keyboard height (or the 195 dp default) over 300 ms and
        // keeps the final position.
        if (binding.layoutExtra.visibility == View.VISIBLE) {
            return
        }

        val animation = TranslateAnimation(
            0f,
            0f,
            KeyValueStore.getInstance().getInt("keyboard_height", 0)
                .let { if (it <= 0) DensityUtils.toPx(195) else it }.toFloat(), 0f
        ).apply {
            duration = 300
            fillAfter = true
        }
        extraPanel.startAnimation(animation)
    }

    private fun setBottomLayoutHeight(keyboardHeight: Int) {
        // Zero or negative heights are ignored, so a closed keyboard never shrinks the panel or
        // overwrites the saved value.
        if (keyboardHeight <= 0) {
            return
        }
        LoggerFactory.getLogger()
            .logInfo(TAG, "message_input -> setBottomLayoutHeight :: keyboardHeight = $keyboardHeight")
        setExtraPanelHeight(keyboardHeight)
        //存储一下
        if (KeyValueStore.getInstance().getInt("keyboard_height", 0) != keyboardHeight) {
            KeyValueStore.getInstance().putInt("keyboard_height", keyboardHeight)
        }
    }

    fun getAudioView(): AudioRecordButton = binding.layoutAudio

    fun getEditView(): UiKitEmojiconGifEditText = binding.etInput

    fun getBtnSendView(): ImageView = binding.btnSend

    /**
     * True while the bottom area is visible, whether it shows a panel or sits under the keyboard.
     */
    fun isPanelShown(): Boolean {
        return binding.layoutExtra.visibility == View.VISIBLE
    }

    /** The say-hi hint of a new conversation: the emoji panel opens to greet with. */
    fun showHelloHint() = showEmojiPanel()

    /**
     * Shows the separate gallery icon and hides the group of other action buttons.
     */
    fun showGalleryOnly() {
        binding.ivBtnImageGallery.visibility = VISIBLE
        binding.extraGroup.visibility = GONE
    }

    fun setCallTips(callMode: Int, voiceTip: String?, videoTip: String?, tipTextColor: Int) {
        this.callMode = callMode
        this.voiceTip = voiceTip
        this.videoTip = videoTip
        this.tipTextColor = tipTextColor
    }

    fun showAudioPanel() {
        inputUpListener?.invoke(true)
        binding.layoutExtra.visibility = View.VISIBLE
        LoggerFactory.getLogger().logDebug(TAG, "showAudioView :: ")
        // A second press while recording is shown switches back to the keyboard. Otherwise the
        // flag is set before hideKeyboard, so the keyboard-close callback leaves the new panel
        // open.
        if (binding.layoutAudio.visibility == View.VISIBLE) {
            LoggerFactory.getLogger().logDebug(TAG, "showAudioView :: layoutAudio showed")
            showSoftKeyboard()
            hideRecordButton()
        } else {
            LoggerFactory.getLogger().logDebug(TAG, "showAudioView :: layoutAudio un showed")
            clickedChangButton = true
            binding.layoutAudio.visibility = View.VISIBLE
            hideKeyboard()
            animateExtraPanelIn(this)
        }
        hideEmojiView()
        hideExtraView()
    }

    fun showEmojiPanel() {
        inputUpListener?.invoke(true)
        binding.layoutExtra.visibility = View.VISIBLE
        // Toggles in the same way as the audio panel. The more-button icon tracks whether the
        // emoji panel is showing.
        if (null != emojiView && emojiView!!.visibility == View.VISIBLE) {
            showSoftKeyboard()
            hideEmojiView()
            setMoreIcon(false)
        } else {
            clickedChangButton = true
            hideKeyboard()
            emojiView?.visibility = VISIBLE
            animateExtraPanelIn(this)
            setMoreIcon(true)
        }
        hideExtraView()
        hideRecordButton()
    }

    fun showLiveCallSelectDialog() {
        (context as? FragmentActivity)?.supportFragmentManager?.let {
            val selectTypeFragment = LiveCallSelectDialog()
            val bundle = Bundle().apply {
                putString("video_1v1_tip", videoTip ?: "")
                putString("voice_1v1_tip", voiceTip ?: "")
                putInt("voice_1v1_tip_text_color", tipTextColor)
            }
            selectTypeFragment.arguments = bundle
            selectTypeFragment.onClickListener = {
                when (it) {
                    1 -> {
                        requestLiveCallPermission(RoomType.LIVE_1V1_VIDEO.value)
                    }
                    2 -> {
                        requestLiveCallPermission(RoomType.LIVE_1V1_VOICE.value)
                    }
                }
            }
            selectTypeFragment.show(it, "LiveCallSelectDialog")
        }
    }

    fun showExtraPanel() {
        binding.layoutExtra.visibility = View.VISIBLE
        inputUpListener?.invoke(true)
        // Pressing again while the action grid is visible switches back to the keyboard.
        if (binding.recyclerView.visibility == View.VISIBLE) {
            showSoftKeyboard()
            hideExtraView()
        } else {
            clickedChangButton = true
            binding.recyclerView.visibility = View.VISIBLE
            hideKeyboard()
            animateExtraPanelIn(this)

        }
        hideRecordButton()
        hideEmojiView()
    }

    fun showSoftKeyboard() {
        binding.etInput.requestFocus()
        inputMethodManager?.showSoftInput(binding.etInput, 0)
    }

    fun setExtraPanelHeight(height: Int) {
        // Compares against the laid-out height, which is 0 before the first layout. Because of
        // that, the call from init always applies the height.
        if (binding.layoutExtra.height == height) {
            return
        }
        binding.layoutExtra.updateLayoutParams {
            this.height = height
        }
    }

    fun hideAllPanels() {
        // Read before hiding, so inputUpListener receives whether the bottom area was open
        // beforehand.
        val wasPanelShown = isPanelShown()
        binding.layoutExtra.visibility = GONE
        binding.recyclerView.visibility = GONE
        binding.layoutAudio.visibility = GONE
        if (emojiView != null) {
            emojiView!!.visibility = GONE
        }
        // Resetting here means the next keyboard-close report is handled as a real close.
        clickedChangButton = false
        binding.etInput.clearFocus()
        hideKeyboard()
        inputUpListener?.invoke(wasPanelShown)
        setMoreIcon(false)
    }

    fun hideEmojiView() {
        if (emojiView != null) {
            emojiView!!.visibility = GONE
        }
    }

    fun hideExtraView() {
        binding.recyclerView.visibility = GONE
    }

    fun hideRecordButton() {
        binding.layoutAudio.visibility = GONE
    }

    fun setMoreIcon(isShowEmojiBtn: Boolean) {
        binding.moreButton.setImageResource(
            if (isShowEmojiBtn) DrawableRes.ic_emoji_panel_shown
            else DrawableRes.ic_emoji_panel_hidden
        )
    }

    fun requestGalleryPermission() {
        PermissionManager.getInstance()
            .request(context, arrayOf(StoragePermission.ReadImages)) {
                this.onGranted {
                    listener?.onImageClick()
                }
                this.onDenied { permissions ->
                    if (LifecycleUtils.isAlive(context as? Activity)) {
                        PermissionManager.getInstance()
                            .handleDenied(context, permissions)
                    }
                }
            }
    }

    fun requestLiveCallPermission(callMode: Int) {
        // Video calls need both microphone and camera. Every other mode asks only for the
        // microphone.
        val permissions = if (callMode == RoomType.LIVE_1V1_VIDEO.value) {
            arrayOf(AudioPermission.RecordAudio, CameraPermission.Camera)
        } else {
            arrayOf(AudioPermission.RecordAudio)
        }
        // Reports the request before the permission result is known. It passes both the chosen
        // mode and the mode stored by setCallTips.
        listener?.onCallRequested(callMode, this@MessageInputView.callMode)
        PermissionManager.getInstance()
            .request(context, permissions) {
                this.onGranted {
                    listener?.onPermissionResult(callMode, true)
                }
                // Shows the denial handling only while the Activity is alive. The listener still
                // gets a false result either way.
                this.onDenied { permissions ->
                    if (LifecycleUtils.isAlive(context as? Activity)) {
                        PermissionManager.getInstance()
                            .handleDenied(context, permissions)
                    }
                    listener?.onPermissionResult(callMode, false)
                }
            }
    }

    /**
     * Only onSendText and onCallRequested must be implemented. The other callbacks default to
     * doing nothing.
     */
    interface InputListener {
        fun on1v1Click() {}
        fun onGiftClick() {}
        fun onGameClick() {}
        fun onImageClick() {}
        fun onUrlClicked(url: String) {}
        fun onSendText(text: String)
        fun onCallRequested(callMode: Int, liveCallMode: Int)
        fun onPermissionResult(callMode: Int, hasPermission: Boolean) {}
        fun onPanelClosed() {}
    }

    override fun onUrlSelected(url: String?) {
        // Null or empty URLs from the emoji view are dropped before reaching the listener.
        if (url.isNullOrEmpty()) {
            return
        }
        listener?.onUrlClicked(url!!)
    }
}
