/*
 * Displays collapsible text whose characters are turned into emoji spans by EmojiSpanHelper, using
 * sizes and options read from XML attributes. Each setText first passes the text through
 * formatCollapseText, then builds a SpannableStringBuilder and applies emoji. When expandAble is
 * set, it then caps the visible lines at collapsedMaxLines. setContent uses the shared
 * sContentWidth, taken from the first instance that has a width, and writes it into the parent's
 * private mWidth field before handing over the content. Reflection also rewrites a static label in
 * the parent class, and that change affects every ExpandableTextView.
 */
package com.ixradex.feature.moment.common.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.DynamicDrawableSpan
import android.util.AttributeSet
import android.widget.TextView
import webview.config.LoggerFactory
import uikit.refresh.StyleableIds
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import emoji.EmojiSpanHelper

/**
 * 扩展 ExpandableTextView，通过 EmojiSpanHelper 应用表情转换，并支持折叠文本。
 */
class MomentExpandableEmojiTextView(
    context: Context,
    attrs: AttributeSet?
) : ExpandableTextView(context, attrs) {

    private val TAG = MomentExpandableEmojiTextView::class.java.getSimpleName()

    /**
     * Emoji size in pixels. It falls back to the current text size when no attributes are given.
     */
    private var emojiconSize: Int = 0

    private var emojiAlignment: Int = 0
    private var defaultTextSize: Int = 0
    private var emojiStyle: Int = 0
    /**
     * -1 is the value used when the attribute is absent, and it is passed unchanged to
     * EmojiSpanHelper.
     */
    private var collapseLines: Int = -1
    private var useSystemDefault = false
    private var expandAble = false
    private var collapsedMaxLines = 0

    init {
        // 反射修改库内部的静态字段 L
        try {
            val field = ExpandableTextView::class.java.getDeclaredField("L")
            field.setAccessible(true)
            // The field is static, so the new value applies to every ExpandableTextView. Any
            // failure is ignored and the library's value stays.
            field.set(ExpandableTextView::class.java, " Website link")
        } catch (_: Exception) {
        }
        initAttributes(attrs)
    }

    private fun initAttributes(attrs: AttributeSet?) {
        defaultTextSize = getTextSize().toInt()

        if (attrs == null) {
            this.emojiconSize = getTextSize().toInt()
        } else {
            val ta = context.obtainStyledAttributes(attrs, StyleableIds.emojiconTextView)
            this.emojiconSize = ta.getDimension(StyleableIds.emojiconSize, getTextSize()).toInt()
            emojiAlignment = ta.getInt(StyleableIds.emojiconAlignment, DynamicDrawableSpan.ALIGN_BASELINE)
            emojiStyle = ta.getInteger(StyleableIds.emojiconStyle, 0)
            collapseLines = ta.getInteger(StyleableIds.emojiconCollapseLines, -1)
            useSystemDefault = ta.getBoolean(StyleableIds.emojiconUseSystemDefault, false)
            collapsedMaxLines = ta.getInt(StyleableIds.emojiconMaxLines, 0)
            ta.recycle()

            val taExpand = context.obtainStyledAttributes(attrs, StyleableIds.expandableView)
            expandAble = taExpand.getBoolean(StyleableIds.expandableViewExpandAble, false)
            taExpand.recycle()
        }
        // Runs setText again on the current text so it is re-spanned with the attribute values
        // just read.
        setText(getText())
    }

    fun formatCollapseText(suffix: CharSequence?): CharSequence? {
        var result: CharSequence? = suffix
        val text = suffix.toString()
        // Only text containing "Collapse" is changed. For example, "[ab Collapse" has '[' at 0, no
        // ']' and its first space at 3. Since 3 <= 5, characters 0 to 2 become one space, giving "
        // Collapse".
        if (!text.contains("Collapse")) return suffix
        val startIndex = text.indexOf('[')
        if (startIndex == -1) return result
        val endIndex = text.indexOf(']')
        if (endIndex >= startIndex) return result
        val contentIndex = text.indexOf(' ')
        val toBeReplacedIndex = contentIndex - startIndex
        if (toBeReplacedIndex > 5) return result
        result = text.replaceRange(startIndex, contentIndex, " ")
        return result
    }

    override fun setContent(content: String) {
        // The width is computed only once, from the first instance that has a width, and is then
        // shared by all instances.
        if (sContentWidth <= 0 && width > 0) {
            sContentWidth = width - paddingLeft - paddingRight
        }
        try {
            if (sContentWidth > 0) {
                // 反射设置父类 ExpandableTextView 的 mWidth
                val widthField = this.javaClass.superclass
                    ?.getDeclaredField("mWidth")
                widthField?.isAccessible = true
                widthField?.setInt(this, sContentWidth)
            }
        } catch (e: NoSuchFieldException) {
            LoggerFactory.logger().logWtf(TAG, "setContent:: ${e.message}")
        }
        super.setContent(content)
    }

    fun setEmojiconSize(emojiconSize: Int) {
        this.emojiconSize = emojiconSize
        // super.setText(CharSequence) dispatches to the overridden setText below, so the text is
        // re-spanned at the new size.
        super.setText(getText())
    }

    fun setExpand(isExpand: Boolean) {
        if (expandAble) {
            // Expanding removes the line cap and collapsing restores collapsedMaxLines. Nothing
            // happens unless expandAble is set.
            setMaxLines(if (isExpand) Int.MAX_VALUE else collapsedMaxLines)
        }
    }

    fun setExpandAble(expandAble: Boolean) {
        // Only stores the flag. It takes effect on the next setText or setExpand call.
        this.expandAble = expandAble
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        var processed = formatCollapseText(text)
        val span: SpannableStringBuilder?
        if (!TextUtils.isEmpty(processed)) {
            span = SpannableStringBuilder(processed)
            EmojiSpanHelper.applyEmoji(
                context, span, emojiconSize,
                emojiAlignment, defaultTextSize,
                emojiStyle, collapseLines, useSystemDefault
            )
        } else {
            span = null
        }
        super.setText(span, type)
        if (expandAble) {
            // A collapsedMaxLines of 0 or less means no line limit.
            setMaxLines(if (collapsedMaxLines <= 0) Int.MAX_VALUE else collapsedMaxLines)
        }
    }

    fun setUseSystemDefault(useSystemDefault: Boolean) {
        // Only stores the flag. It applies from the next setText.
        this.useSystemDefault = useSystemDefault
    }

    companion object {
        /**
         * Static, so it is shared by all instances. A value of 0 means no width is known yet.
         */
        @JvmField
        var sContentWidth = 0
    }
}
