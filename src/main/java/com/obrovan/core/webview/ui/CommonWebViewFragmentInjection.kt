/*
 * Copies route variables onto a CommonWebViewFragment. Each key is resolved through
 * VariableResolver with a Gson TypeToken and a Kotlin class that match the field's type. A
 * non-null result is assigned to its field, and a null result leaves the field's default
 * unchanged. @Keep stops code shrinking from removing or renaming this class.
 */
package com.obrovan.core.webview.ui

import injection.BaseInjection
import extra.ExtraType
import com.google.gson.reflect.TypeToken
import app.state.ComponentType
import app.variables.VariableResolver
import androidx.annotation.Keep

@Keep
class CommonWebViewFragmentInjection : BaseInjection<CommonWebViewFragment>() {
    override fun getType(): ComponentType = ComponentType.FRAGMENT

    override fun inject(target: Any, injector: VariableResolver) {
        // This is a safe cast: for any other target, every variable is still resolved but nothing
        // is assigned.
        val targetFragment = target as? CommonWebViewFragment
        // This variable is reassigned before each lookup, so the TypeToken always matches the type
        // asked for in the next getVariable call.
        var itemType = object : TypeToken<String>() {}.type
        injector.getVariable<String>(
            this as BaseInjection<*>,
            targetFragment,
            "url",
            itemType,
            String::class,
            ExtraType.AUTO
        )
            ?.let {
                if (targetFragment != null) {
                    // Only used as the page URL when there is no "url" fragment argument.
                    targetFragment.mRouteUrl = it
                }
            }

        itemType = object : TypeToken<Boolean>() {}.type
        injector.getVariable<Boolean>(
            this as BaseInjection<*>,
            targetFragment,
            "show_loading_enable",
            itemType,
            Boolean::class,
            ExtraType.AUTO
        )
            ?.let {
                if (targetFragment != null) {
                    // Passed to setLoadingEnabled when the container is built.
                    targetFragment.mIsShowLoading = it
                }
            }

        itemType = object : TypeToken<Boolean>() {}.type
        injector.getVariable<Boolean>(
            this as BaseInjection<*>,
            targetFragment,
            "javascript_enable",
            itemType,
            Boolean::class,
            ExtraType.AUTO
        )
            ?.let {
                if (targetFragment != null) {
                    // Passed to setJsBridgeEnabled; it defaults to true when the variable is
                    // missing.
                    targetFragment.mJsEnable = it
                }
            }
        itemType = object : TypeToken<Boolean>() {}.type
        injector.getVariable<Boolean>(
            this as BaseInjection<*>,
            targetFragment,
            "page_transparent",
            itemType,
            Boolean::class,
            ExtraType.AUTO
        )
            ?.let {
                if (targetFragment != null) {
                    // Makes the WebView background transparent and decides whether the temporary
                    // close button can appear.
                    targetFragment.pageTransparent = it
                }
            }
        itemType = object : TypeToken<String>() {}.type
        injector.getVariable<String>(
            this as BaseInjection<*>,
            targetFragment,
            "page_source",
            itemType,
            String::class,
            ExtraType.AUTO
        )
            ?.let {
                if (targetFragment != null) {
                    // The value "LiveWebTransparentDialog" switches the close callback to
                    // dismissing a bottom-sheet parent.
                    targetFragment.pageSource = it
                }
            }

        itemType = object : TypeToken<Boolean>() {}.type
        injector.getVariable<Boolean>(
            this as BaseInjection<*>,
            targetFragment,
            "enable_force_close_for_transparent",
            itemType,
            Boolean::class,
            ExtraType.AUTO
        )
            ?.let {
                if (targetFragment != null) {
                    // Only takes effect when pageTransparent is also true.
                    targetFragment.enableForceCloseForTransparent = it
                }
            }

        itemType = object : TypeToken<Boolean>() {}.type
        injector.getVariable<Boolean>(
            this as BaseInjection<*>,
            targetFragment,
            "remove_from_parent_when_finish",
            itemType,
            Boolean::class,
            ExtraType.AUTO
        )
            ?.let {
                if (targetFragment != null) {
                    // Adds the back-press removal and makes the page's close callback remove the
                    // fragment, except when pageSource selects the bottom-sheet path.
                    targetFragment.removeFromParentWhenFinish = it
                }
            }
    }
}
