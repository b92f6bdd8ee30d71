package com.obrovan.core.webview.ui

import androidx.annotation.Keep
import app.state.ComponentType
import injection.BaseInjection
import app.variables.VariableResolver

/** Injects the same launch extras as the common web view. */
@Keep
class TransparentWebViewActivityInjection : BaseInjection<TransparentWebViewActivity>() {

    override fun getType() = ComponentType.ACTIVITY

    override fun inject(target: Any, injector: VariableResolver) {
        CommonWebViewActivityInjection().inject(target, injector)
    }
}
