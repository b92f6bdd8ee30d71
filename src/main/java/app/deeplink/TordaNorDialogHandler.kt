/*
 * Shows the route's bottom dialog over the current activity, passing conversationId and targetId
 * under camelCase keys. The route is resolved only when the current activity is a
 * FragmentActivity. A result that is not a BaseBottomDialogFragment is never shown.
 */
package app.deeplink

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.handler.UriHandler
import router.Router
import app.storage.AppContextHolder
import com.obrovan.core.uikit.containers.BaseBottomDialogFragment

class TordaNorDialogHandler : UriHandler {

    override fun onNavigate(uri: Uri) {
        val conversationId = uri.getQueryParameter("conversationId")
        val targetId = uri.getQueryParameter("targetId")

        val baseActivity = AppContextHolder.currentActivity
        val fragmentManager = (baseActivity as? FragmentActivity)?.supportFragmentManager
        if (fragmentManager != null) {
            val dialog = Router.route("/message/ai_hello_dialog")
                .withParam("conversationId", conversationId)
                .withParam("targetId", targetId)
                .navigate() as? BaseBottomDialogFragment
            dialog?.show(fragmentManager, "MessageTordaNorDialog")
        }
    }
}
