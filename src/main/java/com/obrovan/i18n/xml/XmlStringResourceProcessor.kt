/*
 * Installs a StringResourceFactory as a Context's LayoutInflater factory2, so that views inflated
 * from XML through that inflater afterwards pass through the factory for string localization. The
 * call has to come before layouts are inflated, because views inflated earlier are not revisited.
 * injectRecorder remembers which contexts were handled, so repeated calls for the same Context
 * return early. removeContext drops an entry; until then the map keeps that Context reachable.
 */
package com.obrovan.i18n.xml

import android.content.Context
import android.view.LayoutInflater
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CheckBox
import android.widget.CheckedTextView
import android.widget.Chronometer
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.MultiAutoCompleteTextView
import android.widget.RadioButton
import android.widget.Switch
import android.widget.TextClock
import android.widget.TextView
import android.widget.ToggleButton

import androidx.annotation.Keep

import app.i18n.I18nLog

import factory.StringResourceFactory

/**
 * xml 静态中的字符串国际化处理
 */
@Keep
internal object XmlStringResourceProcessor {

    private const val TAG = "StringResourceProcessor"

    /**
     * Tag names as they appear un-prefixed in layout XML, mapped to the thirteen system TextView
     * subclasses; the map is handed to every factory this object creates.
     */
    private val systemTextViewNameClassMap: Map<String, Class<out TextView>> = mapOf(
            "TextView" to TextView::class.java,
            "EditText" to EditText::class.java,
            "Button" to Button::class.java,
            "CheckBox" to CheckBox::class.java,
            "RadioButton" to RadioButton::class.java,
            "ToggleButton" to ToggleButton::class.java,
            "Switch" to Switch::class.java,
            "CheckedTextView" to CheckedTextView::class.java,
            "Chronometer" to Chronometer::class.java,
            "CompoundButton" to CompoundButton::class.java,
            "MultiAutoCompleteTextView" to MultiAutoCompleteTextView::class.java,
            "AutoCompleteTextView" to AutoCompleteTextView::class.java,
            "TextClock" to TextClock::class.java
    )

    /**
     * Keyed by the Context object itself; the value is only ever set to true, so the presence of
     * an entry is what counts.
     */
    private val injectRecorder: MutableMap<Context, Boolean> = LinkedHashMap()

    @JvmStatic
    fun removeContext(context: Context) {
        try {
            injectRecorder.remove(context)
        } catch (e: Exception) {
            I18nLog.logger.logException(TAG, e, "removeContext error :: context = ${context.javaClass.name}")
        }
    }

    /**
     * 通过设置自定义factory，完成xml中静态文字的处理
     */
    @JvmStatic
    fun xmlStringResourceReplace(context: Context) {
        // A missing key yields null rather than true, so the first call for a Context goes on to
        // install the factory.
        if (injectRecorder[context] == true) return

        try {
            // The Context is marked before factory2 is set, so if setting it throws, the Context
            // stays marked and later calls return early without retrying.
            injectRecorder[context] = true

            // A LayoutInflater accepts a factory only once; setting it again throws
            // IllegalStateException, which the catch below logs instead of rethrowing.
            LayoutInflater.from(context).factory2 = StringResourceFactory(systemTextViewNameClassMap)

            I18nLog.logger.logVerbose(TAG, "xmlStringResourceReplace success :: context = ${context.javaClass.name}")
        } catch (e: Exception) {
            I18nLog.logger.logException(TAG, e, "xmlStringResourceReplace error :: context = ${context.javaClass.name}")
        }

    }

}
