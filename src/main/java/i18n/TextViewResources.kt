package i18n

import android.widget.TextView
import app.i18n.ResourceHelper

/** Sets the text from a string resource, through ResourceHelper's aliases. */
fun TextView.setTextFromResource(resId: Int) = ResourceHelper.setTextFromResource(this, resId)
