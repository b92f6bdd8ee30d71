package fragmentext

import androidx.fragment.app.Fragment
import app.i18n.ResourceHelper

/** The string [resId] for this fragment, null while it has no context. */
fun Fragment.stringForFragment(resId: Int): String? =
    context?.let { ResourceHelper.getStringFromResources(it.resources, resId) }
