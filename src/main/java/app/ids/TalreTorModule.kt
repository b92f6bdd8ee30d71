/*
 * Opens the TalreTor game dialog from a route. If a live-room activity route is registered, it
 * shows a toast and stops. Otherwise it reads chat_id, target_id and source from the route and
 * asks FingerGuessingApi for the game. On a successful response that passes the status check, it
 * shows TalreTorGameFragment2 on the current FragmentActivity. The request is asynchronous, so the
 * activity is looked up only when the response arrives.
 */
package app.ids

import app.resources.ReportItem
import app.i18n.ResourceHelper
import androidx.fragment.app.FragmentActivity
import com.ixradex.feature.message.game.ui.talretor.TalreTorGameFragment2
import moduleapi.Module
import gamemodule.FingerGuessingDependencies
import router.Route
import network.ApiClient
import gameapi.FingerGuessingApi
import calls.enqueue
import app.storage.AppContextHolder
import toast.ToastHelper
import router.Router

internal object TalreTorModule {
    val dependencies: Array<Module> = arrayOf(
        FingerGuessingDependencies.create()
    )

    @JvmStatic
    fun openTalreTorGame(route: Route) {
        // When this route resolves to non-null, no request is sent and the user only sees the
        // toast.
        if (Router.findRoute("/live/get_live_room_activity") != null) {
            ToastHelper.show(ResourceHelper.getStringForContext(AppContextHolder.getContext(), ReportItem.liveRoomToast))
            return
        }
        val chatId = route.getParam("chat_id")
        val targetId = route.getParam("target_id")
        val source = route.getParam("source")

        MessageGameLog.logger.i("MessageGameModule", "finger_guessing -> showTalreTorGamingDialog :: chatId = $chatId, targetId = $targetId, source = $source")

        val apiService =  ApiClient.client.create(FingerGuessingApi::class.java)
        // Only chatId and source go to the server; the other arguments are fixed at null, 0 and 0,
        // and targetId is only handed to the fragment.
        apiService.fetchGame(chatId, null, 0, 0, source)
            .enqueue(false) {
                onResponse { _, response ->
                    if (response.isSuccessful) {
                        val talreTorGame = response.body()?.data
                        MessageGameLog.logger.v("MessageGameModule", "finger_guessing -> showTalreTorGamingDialog :::: onResponse :: status = ${talreTorGame?.status}")
                        // The dialog opens for a status above 1, so 2 shows it and 1 does not. It
                        // also opens when the pre-game detail reports meJoined() as true. Any
                        // other game is dropped without notice.
                        if (talreTorGame != null &&
                            (talreTorGame.status > 1
                                    || talreTorGame.game_before_detail?.meJoined() == true)) {
                            // If no current activity exists, or it is not a FragmentActivity,
                            // nothing is shown.
                            val fragmentManager = (AppContextHolder.getCurrentActivity() as? FragmentActivity)?.supportFragmentManager
                            if (fragmentManager != null) {
                                TalreTorGameFragment2.show(fragmentManager, chatId, targetId, source, talreTorGame)
                            }
                        }
                    } else {
                        // Failed HTTP responses are only logged; the user gets no message.
                        MessageGameLog.logger.e("MessageGameModule", "finger_guessing -> showTalreTorGamingDialog :::: onResponse :: errorBody = ${response.errorBody()}")
                    }
                }
            }
    }
}
