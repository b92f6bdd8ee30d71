/*
 * Runs the Facebook SDK login for an activity and reports the outcome to a LoginListener. Each
 * outcome is also tracked through Analytics under "facebook_auth", with status "0" for success and
 * "1" for failure. The login call records a start time, removes any earlier callback from the
 * shared CallbackManager, registers a new one and starts the SDK login. On success, it either
 * reports the token at once or first runs a Graph "me" request to add the user's name.
 * Cancellation, SDK errors and exceptions thrown during success handling all reach the listener's
 * onError.
 */
package facebook.login

import android.os.Bundle
import android.os.SystemClock
import androidx.activity.ComponentActivity
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import org.json.JSONObject
import com.facebook.login.LoginResult as D_2
import com.facebook.GraphRequest as B_2
import com.facebook.GraphResponse as G_2
import com.facebook.AccessToken as a_2
import com.facebook.CallbackManager as m_2
import com.facebook.FacebookCallback as n_2
import analytics.Analytics
import logging.LogHelper
import results.LoginResult
import listeners.LoginListener

object FacebookLogin {
    private val TAG = FacebookLogin::class.java.simpleName

    /**
     * A single manager is shared by every login call, so each new callback registered on it
     * replaces the previous one through resetLoginState.
     */
    private val callbackManager = m_2.Factory.create()
    private val permissions = listOf("public_profile")

    private fun getLoginManager(): LoginManager {
        return LoginManager.getInstance()
    }

    /**
     * Reports success with an empty name when user info is not wanted. Cost is the number of
     * milliseconds since login began: a start of 1000 and a current time of 1350 give "350".
     */
    private fun processLoginResult(accessToken: a_2, startTime: Long, callback: LoginListener) {
        val costTs = SystemClock.elapsedRealtime() - startTime
        val uid = accessToken.userId
        val token = accessToken.token
        callback.onSuccess(LoginResult.Success(uid, token, ""))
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
        // This callback runs later, after executeAsync completes, so exceptions thrown inside it
        // are not caught by the try in onSuccess.
        val request = B_2.newMeRequest(accessToken, object : B_2.GraphJSONObjectCallback {
            override fun onCompleted(values: JSONObject?, response: G_2?) {
                val error = response?.error
                // A Graph error sends the listener error.exception instead of a success, and the
                // return skips the success path.
                if (error != null) {
                    callback.onError(error.exception)
                    LogHelper.logger().logDebug(TAG, "grabUserInfo error = ${error.errorMessage}")
                    Analytics.instance().track("auth_sdk","facebook_auth","1"){
                        it["cost"] = (SystemClock.elapsedRealtime() - startTime).toString()
                        it["message"] = response.error?.errorMessage ?: ""
                        it["grabUserInfo"] = response.error?.errorMessage ?: ""
                    }
                    return
                }

                // A null JSON object leaves name null, which is then passed on as an empty string.
                val name = values?.optString("name")
                LogHelper.logger().logDebug(TAG, "grabUserInfo response = ${response?.rawResponse}")
                val cost = SystemClock.elapsedRealtime() - startTime
                val uid = accessToken.userId
                val token = accessToken.token
                callback.onSuccess(LoginResult.Success(uid, token, name ?: ""))
                Analytics.instance().track("auth_sdk","facebook_auth","0"){
                    it["cost"]=cost.toString()
                    it["message"]="success"
                    it["uid"]=uid
                }

            }
        })
        val parameters = Bundle()
        // The requested fields must be attached before executeAsync so that they are part of the
        // sent request.
        parameters.putString("fields", "picture,name,id,email")

        request.parameters = parameters
        request.executeAsync()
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
        // This one timestamp is shared by every callback branch to compute the elapsed cost.
        val startTs = SystemClock.elapsedRealtime()
        // Unregisters the callback from any earlier login, so that only this call's listener is
        // notified.
        resetLoginState()
        getLoginManager().registerCallback(
            callbackManager,
            object : n_2<D_2> {
                override fun onError(error: FacebookException) {
                    callback.onError(error)
                    LogHelper.logger()
                        .logDebug(TAG, "facebook login onError :: ${error.message} ")
                    // Analytics failures are swallowed here, after the listener has already been
                    // told about the error.
                    try {
                        Analytics.instance().track("auth_sdk", "facebook_auth", "1") {
                            it["cost"] = (SystemClock.elapsedRealtime() - startTs).toString()
                            it["message"] = error.message ?: ""
                            val stackTrace=error.stackTraceToString()
                            // Trims long traces to the first 1000 characters plus a "too_long"
                            // line. A 1500-character trace keeps characters 0 to 999 followed by
                            // the marker.
                            it["stacktrace"] = if (stackTrace.length > 1000) {stackTrace.slice(0 until 1000)+"\n" +
                                    "too_long"}
                            else {stackTrace}
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onSuccess(result: D_2) {
                    // Exceptions raised while reading the token or starting the Graph request are
                    // reported as login errors.
                    try {
                        val accessToken = result.accessToken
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

                // Cancellation reaches the listener as an error, not as a separate outcome.
                override fun onCancel() {
                    LogHelper.logger().logDebug(TAG, "FacebookCallback::onCancel()")
                    callback.onError(RuntimeException("Facebook login Cancelled"))
                    Analytics.instance().track("auth_sdk","facebook_auth","1"){
                        it["cost"]= (SystemClock.elapsedRealtime() - startTs).toString()
                        it["message"]="canceled"
                    }
                }
            })
        // Starts the SDK login with only the public_profile permission; the result arrives through
        // the callback registered above.
        getLoginManager().logIn(activity, callbackManager, permissions)
    }

    /**
     * Drops the registered callback before ending the SDK session, so no listener stays attached.
     */
    fun logOut() {
        resetLoginState()
        getLoginManager().logOut()
    }

    /**
     * Only detaches the callback from the shared manager; the SDK session is left as it is.
     */
    private fun resetLoginState() {
        getLoginManager().unregisterCallback(callbackManager)
    }
}
