/*
 * Builds the webview route table. getMeta adds four routes, two with the FRAGMENT component type
 * and two with ACTIVITY, each keyed by its path. It then adds an injection entry for each of those
 * same four classes, keyed by fully qualified class name, so every routed class here has a
 * matching Injection class. The new table is returned on each call.
 */
package com.obrovan.base.router.apt.modules

import androidx.annotation.Keep
import com.obrovan.core.webview.WebTransparentDialogFragment
import com.obrovan.core.webview.WebTransparentDialogFragmentInjection
import com.obrovan.core.webview.ui.CommonWebViewActivity
import com.obrovan.core.webview.ui.CommonWebViewActivityInjection
import com.obrovan.core.webview.ui.CommonWebViewFragment
import com.obrovan.core.webview.ui.CommonWebViewFragmentInjection
import com.obrovan.core.webview.ui.TransparentWebViewActivity
import com.obrovan.core.webview.ui.TransparentWebViewActivityInjection
import app.state.ComponentType
import app.module.Module
import app.router.InjectionInfo
import app.router.RouteInfo
import app.router.RouteTable

/**
 * The APT Module for webview
 */
@Keep
class WebviewModule : Module {
    override fun getMeta(): RouteTable {
        val routerTable = RouteTable()
        routerTable.version = -1
        //注册Router
        run {
            // register router
            routerTable.routes["/web/web_dialog"] = RouteInfo("/web/web_dialog", ComponentType.FRAGMENT, WebTransparentDialogFragment::class.java)
            // "/webview" and "/webview/fragment" are separate keys, so the activity and the
            // fragment forms of the common web view each get their own path.
            routerTable.routes["/webview"] = RouteInfo("/webview", ComponentType.ACTIVITY, CommonWebViewActivity::class.java)
            // The component type is set for each entry separately and is not inferred from the
            // class.
            routerTable.routes["/webview/fragment"] = RouteInfo("/webview/fragment", ComponentType.FRAGMENT, CommonWebViewFragment::class.java)
            routerTable.routes["/webview/transparent"] = RouteInfo("/webview/transparent", ComponentType.ACTIVITY, TransparentWebViewActivity::class.java)
        }

        //注册依赖注入
        run {
            // The dialog fragment lives in a different package from the other three classes, so
            // its key has no ".ui" segment; each key must match its class's real package.
            routerTable.injections["com.obrovan.core.webview.WebTransparentDialogFragment"] = InjectionInfo(WebTransparentDialogFragment::class.java, WebTransparentDialogFragmentInjection::class.java)
            routerTable.injections["com.obrovan.core.webview.ui.CommonWebViewActivity"] = InjectionInfo(CommonWebViewActivity::class.java, CommonWebViewActivityInjection::class.java)
            routerTable.injections["com.obrovan.core.webview.ui.CommonWebViewFragment"] = InjectionInfo(CommonWebViewFragment::class.java, CommonWebViewFragmentInjection::class.java)
            routerTable.injections["com.obrovan.core.webview.ui.TransparentWebViewActivity"] = InjectionInfo(TransparentWebViewActivity::class.java, TransparentWebViewActivityInjection::class.java)
        }
        return routerTable
    }
}
