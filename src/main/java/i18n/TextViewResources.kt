package i18n

import android.content.Context
import android.widget.TextView
import app.i18n.ResourceHelper

/** Sets the text from a string resource, through ResourceHelper's aliases. */
fun TextView.setTextFromResource(resId: Int) = ResourceHelper.setTextFromResource(this, resId)

/** A string resource of the app, through ResourceHelper's aliases. */
fun resString(resId: Int): String = ResourceHelper.getString(app.storage.AppContextHolder.getContext(), resId)

/** A formatted string resource of the app. */
fun resStringFormat(resId: Int, vararg formatArgs: Any): String =
    ResourceHelper.getFormattedString(app.storage.AppContextHolder.getContext(), resId, *formatArgs)

/** A string resource, through ResourceHelper's aliases. */
fun getStringForContext(context: Context, resId: Int): String = ResourceHelper.getStringForContext(context, resId)

/** A formatted string resource, through ResourceHelper's aliases. */
fun Context.formattedString(resId: Int, vararg formatArgs: Any): String =
    ResourceHelper.getFormattedStringForContext(this, resId, *formatArgs)
