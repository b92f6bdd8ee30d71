package facebook.login

import android.os.Bundle
import android.os.SystemClock
import androidx.activity.ComponentActivity
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import org.json.JSONObject
import Pg.D_2
import net.norsalio.B_2
import net.norsalio.G_2
import net.norsalio.a_2
import net.norsalio.m_2
import net.norsalio.n_2
import analytics.Analytics
import logging.LogHelper
import results.LoginResult
import listeners.LoginListener

object FacebookLogin {
    private val TAG = FacebookLogin::class.java.simpleName

    /**
     * One callbackManager is shared by every login call because this is a singleton.
     */
    private val callbackManager = m_2.b_2.a()
    private val permissions = listOf("public_profile")

    private fun getLoginManager(): LoginManager {
        return LoginManager.j.c()
    }

    private fun processLoginResult(accessToken: a_2, startTime: Long, callback: LoginListener) {
        // Milliseconds on the monotonic clock; started at 5000 and finished at 5750 gives "750".
        val costTs = SystemClock.elapsedRealtime() - startTime
        val uid = accessToken.m()
        val token = accessToken.l()
        // No profile was fetched, so the name is empty.
        callback.onSuccess(LoginResult.Success(uid, token, ""))
        // Status "0" marks success and "1" marks failure in every tracking call here.
        Analytics.instance().track("auth_sdk", "facebook_auth","0"){
            it["cost"]= costTs.toString()
            it["message"]="success"
            it["uid"]=uid
        }
    }

    private fun requestUserInfo(
        accessToken: a_2,
        startTime: Long,
        callback: LoginListener,
    ) {
        val request = B_2.n.y(accessToken, object : B_2.d_2 {
            override fun a(values: JSONObject?, response: G_2?) {
                val error = response?.b()
                // Returns early on error, so onSuccess is never called for a failed response.
                if (error != null) {
                    callback.onError(error.e())
                    LogHelper.logger().logDebug(TAG, "grabUserInfo error = ${error.c()}")
                    Analytics.instance().track("auth_sdk","facebook_auth","1"){
                        it["cost"] = (SystemClock.elapsedRealtime() - startTime).toString()
                        it["message"] = response.b()?.c() ?: ""
                        it["grabUserInfo"] = response.b()?.c() ?: ""
                    }
                    return
                }

                val name = values?.optString("name")
                LogHelper.logger().logDebug(TAG, "grabUserInfo response = ${response?.e()}")
                val cost = SystemClock.elapsedRealtime() - startTime
                val uid = accessToken.m()
                val token = accessToken.l()
                // A null values object or a missing name both end up as an empty name.
                callback.onSuccess(LoginResult.Success(uid, token, name ?: ""))
                Analytics.instance().track("auth_sdk","facebook_auth","0"){
                    it["cost"]=cost.toString()
                    it["message"]="success"
                    it["uid"]=uid
                }

            }
        })
        val parameters = Bundle()
        // Only name is read from the reply.
        parameters.putString("fields", "picture,name,id,email")

        request.G(parameters)
        request.l()
    }

    /**
     * Start Facebook Login flow.
     * @param fetchUserInfo Whether to fetch user's public info.
     *
     */
    fun login(
        activity: ComponentActivity,
        fetchUserInfo: Boolean,
        callback: LoginListener
    ) {
        // Captured before the flow starts, so cost includes time the user spends in the login UI.
        val startTs = SystemClock.elapsedRealtime()
        // Runs the same reset as logOut before a new callback is registered on the shared
        // callbackManager.
        resetLoginState()
        getLoginManager().s(
            callbackManager,
            object : n_2<D_2> {
                override fun a(error: FacebookException) {
                    callback.onError(error)
                    LogHelper.logger()
                        .logDebug(TAG, "facebook login onError :: ${error.message} ")
                    // The callback is notified before tracking, and tracking failures are
                    // swallowed, so they never block the error report.
                    try {
                        Analytics.instance().track("auth_sdk", "facebook_auth", "1") {
                            it["cost"] = (SystemClock.elapsedRealtime() - startTs).toString()
                            it["message"] = error.message ?: ""
                            val stackTrace=error.stackTraceToString()
                            // Stack traces over 1000 characters keep their first 1000 plus a
                            // "too_long" line, so a 1500-character trace is tracked as 1009
                            // characters.
                            it["stacktrace"] = if (stackTrace.length > 1000) {stackTrace.slice(0 until 1000)+"\n" +
                                    "too_long"}
                            else {stackTrace}
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onSuccess(result: D_2) {
                    // Synchronous exceptions from either branch go to onError and are tracked with
                    // status "1".
                    try {
                        val accessToken = result.a()
                        if (fetchUserInfo) {
                            requestUserInfo(accessToken, startTs, callback)
                        } else {
                            processLoginResult(accessToken, startTs, callback)
                        }
                    } catch (error: Exception) {
                        callback.onError(error)
                        Analytics.instance().track("auth_sdk","facebook_auth","1"){
                            it["cost"] =  (SystemClock.elapsedRealtime() - startTs).toString()
                            it["message"] = error.message ?: ""
                            val stackTrace=error.stackTraceToString()
                            it["stacktrace"] = if (stackTrace.length > 1000) {stackTrace.slice(0 until 1000)+"\n" +
                                    "too_long"}
                            else {stackTrace}
                        }
                    }
                }

                override fun onCancel() {
                    LogHelper.logger().logDebug(TAG, "FacebookCallback::onCancel()")
                    // Cancellation reaches the caller as an error and is tracked as "canceled".
                    callback.onError(RuntimeException("Facebook login Cancelled"))
                    Analytics.instance().track("auth_sdk","facebook_auth","1"){
                        it["cost"]= (SystemClock.elapsedRealtime() - startTs).toString()
                        it["message"]="canceled"
                    }
                }
            })
        getLoginManager().n(activity, callbackManager, permissions)
    }

    fun logOut() {
        resetLoginState()
        getLoginManager().o()
    }

    private fun resetLoginState() {
        getLoginManager().z(callbackManager)
    }
}
