/*
 * Runs Google sign-in through the Credential Manager and clears its stored credential state on
 * sign-out. login launches in the activity's lifecycle scope and asks for one Sign in with Google
 * option. handleCredentialResult then turns the response into AuthResult.Token or a failure on the
 * callback. Provider-configuration and unsupported errors go to GoogleLoginFallback instead.
 * loginOut reuses the CredentialManager that login stored, and builds one itself only when none
 * exists.
 */
package googlelogin

import android.annotation.SuppressLint
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.CreateCredentialProviderConfigurationException
import androidx.credentials.exceptions.CreateCredentialUnsupportedException
import androidx.credentials.exceptions.GetCredentialProviderConfigurationException
import androidx.credentials.exceptions.GetCredentialUnsupportedException
import androidx.lifecycle.lifecycleScope
import authcallback.AuthCallback
import authresult.AuthResult
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.logger

/**
 * The object keeps a CredentialManager built from an activity or context in a static field, which
 * is what this suppression covers.
 */
@SuppressLint("StaticFieldLeak")
object GoogleCredentialLogin {

    private val TAG = GoogleCredentialLogin::class.java.simpleName
    /**
     * Replaced on every login and read by loginOut; it stays null until one of them creates it.
     */
    private var credentialClient: CredentialManager? = null

    /**
     * Reports exactly one outcome to the callback. Success comes only from a CustomCredential of
     * the Google ID token type; any other credential, or a token that fails to parse, goes to
     * onFailure.
     */
    private fun handleCredentialResult(result: GetCredentialResponse, loginHint: String?, callback: AuthCallback) {
        // Handle the successfully returned credential.
        when (val credential = result.credential) {
            is CustomCredential -> {
                if (credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
                    try {
                        // Extract the ID token from the Google ID credential.
                        val idToken = GoogleIdTokenCredential.createFrom(credential.data).idToken
                        callback.onSuccess(AuthResult.Token(idToken, loginHint))
                    } catch (e: GoogleIdTokenParsingException) {
                        callback.onFailure(e)
                    }
                } else {
                    // Catch any unrecognized custom credential type here.
                    callback.onFailure(RuntimeException("Unexpected type of credential"))
                }
            }

            else -> {
                // Catch any unrecognized credential type here.
                callback.onFailure(RuntimeException("Unexpected type of credential"))
            }
        }
    }

    /**
     * use Google Play Services Credential Manager
     * @param activity ComponentActivity
     * @param authCallback AuthCallback
     */
    internal fun login(activity: ComponentActivity, loginHint: String?, authCallback: AuthCallback) {
        activity.lifecycleScope.launch {
            try {
                credentialClient = CredentialManager.create(activity)
                // getCredential suspends until an account is picked or an exception is thrown. The
                // option's builder gets the shared GoogleLoginManager.loginHint, or an empty
                // string when that is null.
                val response = credentialClient!!.getCredential(
                    context = activity,
                    request = GetCredentialRequest.Builder()
                        .addCredentialOption(
                            GetSignInWithGoogleOption.Builder(GoogleLoginManager.loginHint ?: "")
                                .apply {
                                    // The per-call loginHint becomes the nonce only when it is
                                    // neither null nor empty.
                                    if (!loginHint.isNullOrEmpty()) {
                                        setNonce(loginHint)
                                    }
                                }.build()
                        ).build()
                )
                handleCredentialResult(response, loginHint, authCallback)
            } catch (e: Exception) {
                // For these four exception types the same activity and callback pass to
                // GoogleLoginFallback, so the outcome comes from there.
                when (e) {
                    is GetCredentialProviderConfigurationException,
                    is CreateCredentialProviderConfigurationException,
                    is GetCredentialUnsupportedException,
                    is CreateCredentialUnsupportedException,
                        -> {
                        // Credential Manager is not supported, use the fallback login
                        GoogleLoginFallback.fallback(activity, authCallback)
                    }

                    else -> {
                        // Every other exception lands here, including one thrown inside
                        // handleCredentialResult, since it runs within the try.
                        authCallback.onFailure(e)
                    }
                }
            }
        }
    }

    /**
     * sign out
     */
    internal fun loginOut(context: Context?) {
        // Runs in GlobalScope on the IO dispatcher, so clearing is not tied to any lifecycle and
        // the caller returns at once.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // first set credentialClient
                if (credentialClient == null &&
                    (context != null) &&
                    GoogleLoginManager.isGooglePlayAvailable(context)
                ) {
                    // A client is built only when login has not made one, context is non-null and
                    // Play services report SUCCESS; with no client, nothing is cleared.
                    credentialClient = CredentialManager.create(context)
                    logger.logDebug(TAG, "GoogleLoginManager loginOut $credentialClient")
                }
                credentialClient?.clearCredentialState(ClearCredentialStateRequest())
            } catch (e: Exception) {
                // Sign-out failures are only logged at debug level, and no caller is told.
                logger.logDebug(
                    TAG,
                    "GoogleCredentialLogin login out exception ${e.javaClass.simpleName} :: ${e.message}"
                )
            }
        }
    }
}
