package resource

import androidx.fragment.app.Fragment
import app.i18n.ResourceHelper

/** The fragment's string [resId] with [formatArgs], honouring the string aliases. */
fun Fragment.getFormattedString(resId: Int, vararg formatArgs: Any): String =
    ResourceHelper.getFormattedStringForFragment(this, resId, *formatArgs)
