/*
 * Marks the logged-in account as banned, asks the risk service for that member's ban details, and
 * then either shows a ban dialog or sends the user to the login guide. checkBanned starts the
 * request. Its response handler shows BannedDialog on the current top activity, while errors,
 * failures and a missing activity all go through navigateToLoginGuide. The shared AtomicBoolean
 * checking lets only one response at a time reach the dialog, and only the dialog's callback
 * clears it.
 */
package app.auth

import account2.AccountFacade
import analytics.Analytics
import androidx.appcompat.app.AppCompatActivity
import app.api.ApiService
import com.pelvinix.ixradex.ui.BannedDialog
import network.ApiClient
import http.request
import router.Router
import res.PushStringRes
import app.storage.AppContextHolder
import toast.ToastHelper
import java.util.concurrent.atomic.AtomicBoolean

object BannedChecker {
    private val TAG: String = BannedChecker::class.java.simpleName
    /**
     * Set by the first response handler to get through and cleared only when the user acts on the
     * ban dialog; while it is set, later responses are dropped.
     */
    private val checking = AtomicBoolean(false)
    /**
     * With no activity the user gets the toast and is logged out directly; with one, its class is
     * recorded before routing to the login guide, and the activity is finished once the route has
     * been opened.
     */
    private fun navigateToLoginGuide() {
        val currentActivity = AppContextHolder.currentActivity()
        if (currentActivity == null) {
            // If can't find an activity, still show an alert and then log out
            ToastHelper.show(PushStringRes.loginRequired)
            AccountFacade.logout()
        } else {
            AppContextHolder.recordTopActivity(currentActivity.javaClass)
            ToastHelper.show(PushStringRes.loginRequired)
            Router.open("/login/guide")
            currentActivity.finish()
        }
    }

    fun checkBanned() {
        val riskService = ApiClient.create(ApiService::class.java)
        val uid = AccountFacade.getLoginUid()
        // The banned flag is set before the request is sent, so it holds however the request ends.
        AccountFacade.setBanned(true)
        riskService.getRiskMemberInfo(uid).request {
            onResponse { _, response ->

                if (checking.getAndSet(true)) {
                    return@onResponse
                }
                Analytics.instance().trackApmMonitor("/banned/banned_request", "/on_response", "0") {
                    this["uid"] = uid
                    this["time"] = response?.time ?: ""
                    this["reason"] = response?.reason ?: ""
                }
                val topActivity = AppContextHolder.currentActivity()
                if (topActivity != null) {
                    if (topActivity !is AppCompatActivity) {
                        Analytics.instance().trackApmMonitor("/banned_manager", "top_activity", "1") {
                            this["uid"] = uid
                            this["topActivity"] = topActivity.javaClass.simpleName
                        }
                    }
                    // The answer may come on a network thread; the dialog is made on the UI thread.
                    topActivity.runOnUiThread {
                    val banned = BannedDialog(topActivity)

                    val bannedInfo = response?.banned_info
                    // Without banned_info the dialog is built but never shown, and checking stays
                    // set.
                    if (bannedInfo != null) {
                        banned.showBannedInfo(bannedInfo, uid) {
                            checking.set(false)
                            banned.dismiss()
                            AccountFacade.logout()
                        }
                    }
                    }
                } else {
                    // No top activity: fall back to the login guide
                    navigateToLoginGuide()
                }
            }

            onError { call, result ->
                // If the check request fails, fall back to the login guide
                navigateToLoginGuide()
                Analytics.instance().trackApmMonitor("/banned/banned_request", "/on_error", "0") {
                    this["uid"] = uid
                    this["result"] = result?.error ?: ""
                }
            }

            onFailure { call, e ->
                navigateToLoginGuide()
                Analytics.instance().trackApmMonitor("/banned/banned_request", "/on_failure", "0") {
                    this["uid"] = uid
                    this["exp"] = e?.message ?: ""
                    this["exp_type"] = e?.javaClass?.name ?: "unknown"
                }
            }
        }
    }
}
