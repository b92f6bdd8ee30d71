/*
 * Reports itself as a fragment injection; each parameter is asked of the resolver by its key, its
 * Gson type token and its class, and is written to the dialog only when the answer is non-null, so
 * an absent parameter keeps the dialog's current value.
 */
package com.obrovan.core.webview

import androidx.annotation.Keep
import app.state.ComponentType
import app.variables.VariableResolver
import com.google.gson.reflect.TypeToken
import extra.ExtraType
import injection.BaseInjection

/** Fills the dialog's url and pageTransparent from the route's parameters. */
@Keep
class WebTransparentDialogFragmentInjection : BaseInjection<WebTransparentDialogFragment>() {

    override fun getType() = ComponentType.FRAGMENT

    override fun inject(target: Any, injector: VariableResolver) {
        // Targets of any other type are ignored.
        val dialog = target as? WebTransparentDialogFragment ?: return
        injector.getVariable<String>(this, dialog, "url", object : TypeToken<String>() {}.type, String::class, ExtraType.AUTO)
            ?.let { dialog.url = it }
        injector.getVariable<Boolean>(this, dialog, "page_transparent", object : TypeToken<Boolean>() {}.type, Boolean::class, ExtraType.AUTO)
            ?.let { dialog.pageTransparent = it }
    }
}
