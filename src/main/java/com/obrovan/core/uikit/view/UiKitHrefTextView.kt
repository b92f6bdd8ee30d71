/*
 * Shows a template string whose "{}" placeholder is replaced by link names that become clickable.
 * setTemplate stores the template on the UI thread and hands the links to setHrefs. setHrefs
 * rebuilds the text on one background thread: it stores each name's character range in its Href
 * and wraps that range in a ClickableSpan. The finished text is posted back to the UI thread with
 * LinkMovementMethod, so taps reach the spans and forward the Href to the registered listener.
 */
package com.obrovan.core.uikit.view

import tasks.TaskRunner
import uikit.refresh.AnimationStyles
import uikit.refresh.StyleableIds
import uikit.refresh.UiKitLoggers
import yB.l_2
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.io.Serializable
import java.util.concurrent.Executors

/**
 * 支持添加超链接的TextView
 * {$textAppearance} 属性可以对文字字体样式进行定制
 */
class UiKitHrefTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        AppCompatTextView(context, attrs, defStyleAttr) {
    private val tag = UiKitHrefTextView::class.java.simpleName
    private val placeholder = "{}"
    private var template = "{}" // 默认

    private var underlineLinks = false
    private val textAppearanceRes: Int

    private var hrefClickListener: OnHrefClickListener? = null
    /**
     * Insertion order decides which placeholder each link fills, and Hrefs equal by name and link
     * are stored once.
     */
    private val hrefs = LinkedHashSet<Href>()
    /**
     * One thread runs rebuilds in order, so two quick setHrefs calls do not work on hrefs at the
     * same time.
     */
    private val executor = Executors.newSingleThreadExecutor()

    init {
        isClickable = true
        isFocusable = true

        val typedArray = context.obtainStyledAttributes(attrs, StyleableIds.UiKitHrefTextView)
        textAppearanceRes = typedArray.getResourceId(StyleableIds.UiKitHrefTextView_textAppearance, AnimationStyles.defaultTextAppearance)
        setTextAppearance(context, textAppearanceRes)
        underlineLinks = typedArray.getBoolean(StyleableIds.UiKitHrefTextView_underline, false)

        typedArray.recycle()
    }

    fun createHrefSpan(href: Href): ClickableSpan {
        return object : ClickableSpan() {
            @SensorsDataInstrumented
            override fun onClick(widget: View) {
                hrefClickListener?.onHrefClick(href)
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Forces the underline to the XML attribute value, whatever the span's default
                // drawing set.
                ds.isUnderlineText = underlineLinks
            }
        }
    }

    fun setHrefs(collection: Collection<Href>) {
        executor.execute {
            hrefs.clear()
            hrefs.addAll(collection)

            var s = "" + template
            hrefs.forEach {
                // Example: for the template "Agree to {}" and the name "Terms", i is 9 and the
                // range is 9..14. The span is then set from 9 to 14, covering exactly "Terms" in
                // "Agree to Terms".
                val i = s.indexOf(placeholder)
                val end = i + it.name.length
                synchronized(hrefs) {
                    it.range = IntRange(i, end)
                }

                if (i >= 0) {
                    s = s.replace(placeholder, it.name)
                    UiKitLoggers.getLogger().logVerbose(tag, "reCompile :: template = $s, index = [$i, $end], term = $it")
                }
            }

            val builder = SpannableStringBuilder(s)
            hrefs.forEach {
                builder.setSpan(createHrefSpan(it), it.range.first, it.range.last,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }

            // Text and movement method are applied on the UI thread because the rebuild ran on the
            // executor.
            TaskRunner.runOnUi {
                UiKitLoggers.getLogger().logInfo(tag, "reCompile :: span = $builder")
                this.text = builder
                movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    fun setTemplate(template: String, vararg href: Href) {
        // Defers both the template change and the rebuild until this view's queued UI work runs.
        post {
            this.template = template
            // The varargs pass through l_2.L0 before reaching setHrefs.
            setHrefs(l_2.L0(href))
        }
    }

    fun setOnHrefClickListener(listener: OnHrefClickListener?) {
        hrefClickListener = listener
    }

    /**
     * Equality and hash use only name and link, never range, so the mutable range can change
     * without affecting membership in hrefs.
     */
    class Href(val name: String, val link: String) : Serializable {
        var range: IntRange = IntRange(0, 0)

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Href) return false

            if (name != other.name) return false
            if (link != other.link) return false

            return true
        }

        override fun hashCode(): Int {
            return name.hashCode() * 31 + link.hashCode()
        }

        override fun toString(): String {
            return "Href(name=$name, link=$link)"
        }
    }

    fun interface OnHrefClickListener {
        fun onHrefClick(href: Href)
    }

}
