/*
 * Keeps the signed-in account in KeyValueStore. login stores the credential JSON plus the token
 * and user id, then posts a login event. logout removes all three keys and posts a status event
 * carrying the previous user id. getCredential parses the stored JSON once and caches it in
 * memory, and logout clears that cache.
 */
package app.session

import account2.AccountFacade
import account2.LoggerHolder
import account3.AccountLoginEvent
import account3.AccountStatusEvent
import account3.UidChangedEvent
import network.ApiClient
import com.obrovan.core.account.bean.Credential
import eventbus.EventBusHelper
import storage.KeyValueStore
import json.JsonParser

class LoginSession {
    companion object {
        val TAG = LoginSession::class.java.simpleName
    }

    private var credential: Credential? = null

    fun getUserToken() = KeyValueStore.getInstance().getString("pre_local_user_token").orEmpty()

    /**
     * A parse failure is logged and returns null, and the cache stays null, so the next call
     * parses again.
     */
    fun getCredential(): Credential? {
        if (credential == null) {
            try {
                credential =
                    JsonParser.fromJson(KeyValueStore.getInstance().getString("pre_local_credential").orEmpty(), Credential::class.java)
            } catch (e: Exception) {
                LoggerHolder.logger.logError(TAG, "getCredential :: ${e.message}")
            }
        }
        return credential
    }


    fun getUserId(): String {
        return KeyValueStore.getInstance().getString("pre_local_user_id").orEmpty()
    }



    /**
     * The credential JSON is stored even when authId or uid is blank. Only when both are present
     * are the token and id saved, the event posted and true returned.
     */
    fun login(credential: Credential, isRegsiter: Boolean): Boolean {
        val json = JsonParser.toJson(credential)
        // The serialized credential holds the auth token, so only the uid is logged
        LoggerHolder.logger.logVerbose(TAG, "login :: credential uid = ${credential.uid}")
        KeyValueStore.getInstance().putString("pre_local_credential", json)
        if (!credential.authId.isNullOrBlank() && !credential.uid.isNullOrBlank()) {
            KeyValueStore.getInstance().putString("pre_local_user_token", credential.authId)
            KeyValueStore.getInstance().putString("pre_local_user_id", credential.uid)
            EventBusHelper.post(AccountLoginEvent(credential.uid, credential.authId, credential.imToken ?: "", isRegsiter))
            AccountFacade.logger.logInfo(TAG, "login :: saved login info : uid = ${credential.uid}, authId = ***")
            return true
        }
        // A null or blank authId is logged as it is; any other value is masked.
        val maskedAuthId = if (credential.authId.isNullOrBlank()) credential.authId else "***"
        AccountFacade.logger.logError(TAG, "login :: saved login info : uid = ${credential.uid}, authId = $maskedAuthId")
        return false
    }

    fun logout(isExpired: Boolean) {
        LoggerHolder.logger.logInfo(TAG, "logout :: clear current user data")
        // The id is read before removal so the status event carries the id being logged out.
        val oldUserId = getUserId()
        KeyValueStore.getInstance().remove("pre_local_credential")
        KeyValueStore.getInstance().remove("pre_local_user_token")
        KeyValueStore.getInstance().remove("pre_local_user_id")
        credential = null
        EventBusHelper.post(AccountStatusEvent(oldUserId, isExpired))
    }


    fun notifyUidChanged(uid: String) {
        EventBusHelper.post(UidChangedEvent(uid))
    }
}
