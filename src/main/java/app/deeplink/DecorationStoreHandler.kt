/*
 * Opens the decoration store from a deep link. By default it opens the full-screen route; when
 * "half" is "1" it opens the dialog route and shows it on the current activity. Exceptions are
 * caught and printed.
 */
package app.deeplink

import android.net.Uri
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.logging2.LoggerFacade
import router.Router
import schema.UriHandler
import app.storage.AppContextHolder

class DecorationStoreHandler : UriHandler {

    override fun handle(uri: Uri) {
        try {
            val half = uri.getQueryParameter("half") ?: "0"
            LoggerFacade.logInfo("DecorationStoreHandler", "decoration_store -> onNavigate :: half = $half")
            val any = Router.open(if (half == "1") "/feature/products/decoration_store_dialog" else "/feature/products/decoration_store")
            // The dialog appears only if the current activity is a FragmentActivity and the route
            // returned a DialogFragment; otherwise nothing is shown.
            if (half == "1") {
                val activity = AppContextHolder.currentActivity()
                (activity as? FragmentActivity)?.supportFragmentManager?.let { fm ->
                    (any as? DialogFragment)?.show(fm, "DecorationStoreDialog")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
