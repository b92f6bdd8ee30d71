/*
 * Hosts a full-screen, transparent page where the user types a comment on a moment or a reply to a
 * comment. onCreate binds the layout, stretches the window and stops it from resizing for the
 * keyboard. It then configures the input view and starts a keyboard height observer. The
 * observer's callbacks size the emoji panel to match the keyboard, and they close the page once
 * the keyboard hides while no emoji panel is showing. setupInputView reads moment, comment and the
 * id fields, so these must be set by the time onCreate reaches it.
 */
package com.ixradex.feature.moment.display.ui.comment

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.text.Spanned
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.storage.AppContextHolder
import databinding.DataBindingUtil
import keyboard.ExceptionLogger as KeyboardHeightObserver
import toast.showToast
import com.ixradex.feature.moment.common.bean.Moment
import com.ixradex.feature.moment.display.bean.MomentComment
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import databinding.MomentBinding
import emoji.EmojiTextHelper
import app.moment.config.MomentFeature as MomentModule
import com.pelvinix.ixradex.R
import page.bindActivity
import app.i18n.ResourceHelper
import ui.statusbar.applyStatusBar
import storage.KeyValueStore
import app.text.StringUtils
import util.DensityUtils
import utils.LifecycleUtils
import kotlin.math.abs

/**
 * 动态评论（回复评论）文本输入页
 */
class MomentInputTextActivity : AppCompatActivity() {

    private var binding: MomentBinding? = null
    var isEmojiStatus = false
    var parentId: String? = null
    var comment: MomentComment? = null
    var moment: Moment? = null
    var momentId: String? = null
    var momentPosition: Int = -1
    var commentId: String? = null
    private var requestCode: Int = -1
    /**
     * Emoji panel height used until the observer reports a real keyboard height. It is read from
     * the stored "key_board_height" value and falls back to 280dp converted to pixels.
     */
    private var keyboardHeight: Int = KeyValueStore.get().getInt("key_board_height", DensityUtils.dpToPx(280))
    private val handler = Handler(Looper.getMainLooper())
    private val tag = MomentInputTextActivity::class.java.simpleName
    private var inputMethodManager: InputMethodManager? = null
    private var firstLayout = true
    /**
     * Character cap handed to LengthInputFilter; the limit toast formats this same number.
     */
    private val maxLength = 300

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and is paired with removeContext in onDestroy.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        bindActivity(this)

        window.decorView.setBackgroundColor(Color.TRANSPARENT)

        requestCode = intent.getIntExtra("requestCode", -1)
        inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager

        applyStatusBar()

        binding = DataBindingUtil.setContentView<MomentBinding>(this, R.layout.moment_activity_input_text)?.apply {
            rootLayout?.let { layout ->
                ViewCompat.setOnApplyWindowInsetsListener(layout) { view, insets ->
                    val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                    // Pads the root by the system bar insets so that content stays clear of the
                    // status and navigation bars while the window fills the screen.
                    view.setPadding(
                        systemBarsInsets.left,
                        systemBarsInsets.top,
                        systemBarsInsets.right,
                        systemBarsInsets.bottom
                    )
                    // Returned unconsumed so that child views still receive the insets.
                    insets
                }
            }
        }
        // Window sizing comes first, and setupInputView then applies the stored keyboard height.
        // Only afterwards does the observer start replacing that height with measured values.
        setupWindowLayout()
        setupInputView()
        listenKeyboardHeight()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Asks the input view to lay itself out again whenever the window gains or loses focus.
        binding?.inputView?.requestLayout()
    }

    private fun listenKeyboardHeight() {
        KeyboardHeightObserver(this).apply {
            start()
            setListener(object : KeyboardHeightObserver.OnHeightChangedListener {
                override fun onHeightChanged(height: Int) {
                    // Any nonzero height, positive or negative, counts as the keyboard being
                    // shown, and its absolute value sizes the emoji panel.
                    val isShown = abs(height) > 0
                    if (isShown) {
                        binding?.inputView?.setEmojiViewHeight(abs(height))
                        adaptInputViewVisible(true)
                        binding?.inputView?.setEmojiIconWithMode(false)
                    } else {
                        // When the keyboard is hidden this call does nothing, because
                        // adaptInputViewVisible only acts when passed true.
                        adaptInputViewVisible(false)
                        binding?.inputView?.setEmojiIconWithMode(true)
                    }

                    // A fully closed keyboard with no emoji panel open ends the page. If the user
                    // switched to the emoji panel instead, the panel stays and the page remains
                    // open.
                    if (height == 0 && binding?.inputView?.isEmojiLayoutVisible() == false) {
                        finish()
                    }
                }
            })
        }
    }

    private fun setupInputView() {
        // The mention prefers the comment author's nickname over the moment author's, giving for
        // example "@name". It is empty when both nicknames are empty.
        val username = when {
            !StringUtils.isEmpty(comment?.member?.nickname) -> "@${comment?.member?.nickname}"
            !StringUtils.isEmpty(moment?.member?.nickname) -> "@${moment?.member?.nickname}"
            else -> ""
        }

        binding?.inputView?.setEmojiViewHeight(keyboardHeight)
        // Assigning a new array replaces any filters the layout already put on the edit text.
        binding?.inputView?.getEditText()?.filters = arrayOf(LengthInputFilter(maxLength))

        // A touch whose y falls outside the input view's top..bottom span closes the page.
        // Returning false leaves the event unconsumed.
        binding?.rootLayout?.setOnTouchListener { _, event ->
            if (event.y > (binding?.inputView?.top ?: 0) && event.y < (binding?.inputView?.bottom ?: 0)) {
                // ignore
            } else {
                finish()
            }
            return@setOnTouchListener false
        }

        // "0" is passed when no moment object was supplied.
        binding?.inputView?.setView(moment?.moment_id ?: "0")
        binding?.inputView?.setOnClickViewListener(CommentClickListener(this))
        // 加载草稿
        if (draftText != null && draftText?.let { EmojiTextHelper.isEncoded(it) } == true) {
            draftText?.let {
                EmojiTextHelper.decode(it)?.let { draft ->
                    binding?.inputView?.getEditText()?.setText(draft)
                    binding?.inputView?.getEditText()?.setSelection(draft.length)
                }
            }
        }

        // The moment id falls back in order: the moment's id, then the comment's moment_id, then
        // the injected momentId, else an empty string. The parent and comment ids fall back to the
        // injected values, else "0".
        binding?.inputView?.setReplyTarget(
            moment?.moment_id ?: comment?.moment_id ?: momentId ?: "",
            comment?.parent_id ?: parentId ?: "0",
            comment?.id ?: commentId ?: "0",
            username
        )

        val inputDesc: String
        val sendDesc: String
        // The accessibility descriptions tell a reply to a comment apart from a top-level comment
        // on the moment.
        if (comment != null) {
            inputDesc = "二级评论输入框"
            sendDesc = "发布二级评论"
        } else {
            inputDesc = "一级评论输入框"
            sendDesc = "发布一级评论"
        }
        binding?.inputView?.getEditText()?.contentDescription = inputDesc
        binding?.inputView?.getSendButton()?.contentDescription = sendDesc
    }

    private fun setupWindowLayout() {
        val window = window
        val windowLayoutParams = window?.attributes
        windowLayoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        windowLayoutParams?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = windowLayoutParams
        // ADJUST_NOTHING stops the window from resizing or panning for the keyboard, so the layout
        // depends on the observer's height callbacks instead.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    private fun adaptInputViewVisible(isShown: Boolean) {
        // Posting defers the log until after the pending layout pass, so the logged height
        // reflects the new size. Nothing runs if the activity is no longer active.
        if (LifecycleUtils.isActive(this) && isShown) {
            binding?.rootLayout?.post {
                logInputViewHeight()
            }
        }
    }

    private fun logInputViewHeight() {
        val height = binding?.inputView?.height
        MomentModule.logger.i(tag, "adaptInputViewVisible: height:$height")
    }

    private val draftText: String?
        get() = null

    override fun finish() {
        super.finish()

        // The keyboard is hidden after the page finishes. A missing decor view gives a null token,
        // and any exception is printed rather than rethrown.
        try {
            // 收起键盘
            inputMethodManager?.hideSoftInputFromWindow(window?.peekDecorView()?.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 限制最大字数，超出时提示并截断输入
     */
    class LengthInputFilter(private val maxLength: Int) : InputFilter {
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int,
        ): CharSequence? {
            // remaining uses the whole current text length. For example, with maxLength 300 and
            // 295 characters present, a 10-character paste (start 0, end 10) gives remaining 5, so
            // only the first 5 characters are kept.
            val currentLength = dest?.length ?: 0
            val remaining = maxLength - currentLength
            // Returning null accepts the source unchanged, while returning a string replaces it,
            // under the InputFilter contract.
            return when {
                // At the cap, a toast shows the limit and the empty string rejects the insertion.
                remaining <= 0 -> {
                    val toastText = ResourceHelper.getFormattedStringForContext(
                        AppContextHolder.getContext(),
                        R.string.moment_input_more_300_word_limited,
                        maxLength
                    )
                    showToast(toastText)
                    ""
                }

                remaining < (end - start) && source != null -> source.subSequence(start, start + remaining)
                else -> null
            }
        }
    }

    override fun onDestroy() {
        // Releases the context that was registered at the start of onCreate.
        XmlStringResourceProcessor.removeContext(this)
        super.onDestroy()
    }
}
