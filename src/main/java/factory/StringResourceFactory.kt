package factory

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.i18n.ResourceHelper

/**
 * Inflates the framework text views named in textViewClasses (by simple class name) itself, and
 * sets their text and hint from string resources through ResourceHelper, so translations given
 * by alias replace the static strings of the XML. Other views are left to the inflater.
 */
class StringResourceFactory(
    private val textViewClasses: Map<String, Class<out TextView>>
) : LayoutInflater.Factory2 {

    override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? {
        val viewClass = textViewClasses[name] ?: return null
        val view = viewClass.getConstructor(Context::class.java, AttributeSet::class.java).newInstance(context, attrs)
        val textId = attrs.getAttributeResourceValue(ANDROID_NS, "text", 0)
        if (textId != 0) ResourceHelper.setTextFromResource(view, textId)
        val hintId = attrs.getAttributeResourceValue(ANDROID_NS, "hint", 0)
        if (hintId != 0) ResourceHelper.setHintFromResource(view, hintId)
        return view
    }

    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? =
        onCreateView(null, name, context, attrs)

    private companion object {
        const val ANDROID_NS = "http://schemas.android.com/apk/res/android"
    }
}
