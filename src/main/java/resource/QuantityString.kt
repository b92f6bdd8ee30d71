package resource

import app.storage.AppContextHolder

/** The app's plural [resId] for [quantity], formatted with [formatArgs]. */
fun quantityString(resId: Int, quantity: Int, vararg formatArgs: Any): String =
    AppContextHolder.getContext().resources.getQuantityString(resId, quantity, *formatArgs)
