/*
 * Opens the presenter income task dialog from a link. Query values get defaults, the route is
 * resolved with enable_relaunch set to 0, and the object it returns is shown on the current
 * activity. The dialog appears only when the current activity is a FragmentActivity and the route
 * result is a DialogFragment; otherwise nothing is shown.
 */
package app.deeplink

import android.net.Uri
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.handler.UriHandler
import app.logging2.LoggerFacade
import router.Router
import app.storage.AppContextHolder
import app.text.StringUtils

class IncomeTaskDialogHandler : UriHandler {

    private val tag = IncomeTaskDialogHandler::class.java.simpleName

    override fun onNavigate(uri: Uri) {
        try {
            // room_id, live_id and mode each default to the string "0" when absent.
            val roomId = uri.getQueryParameter("room_id") ?: "0"
            val liveId = uri.getQueryParameter("live_id") ?: "0"
            val mode = uri.getQueryParameter("mode") ?: "0"
            // A missing source becomes an empty string before the StringUtils.isBlankOrNull check,
            // which then picks presenter_income_task.
            val source = (uri.getQueryParameter("source") ?: "").let {
                if (StringUtils.isBlankOrNull(it)) "presenter_income_task" else it
            }
            LoggerFacade.logInfo(tag, "income_task -> onNavigate :: roomId = $roomId, liveId = $liveId, mode = $mode, source = $source")

            val dialog = Router.openWithParams("/live/presenter_income_task_dialog",
                "room_id" to roomId,
                "live_id" to liveId,
                "mode" to mode,
                "source" to source,
                "enable_relaunch" to 0
            )

            val baseActivity = AppContextHolder.currentActivity
            val fragmentManager = (baseActivity as? FragmentActivity)?.supportFragmentManager
            if (fragmentManager != null) {
                val bottomSheetDialogFragment = dialog as? DialogFragment
                bottomSheetDialogFragment?.show(fragmentManager, "PresenterIncomeTaskDialog")
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
