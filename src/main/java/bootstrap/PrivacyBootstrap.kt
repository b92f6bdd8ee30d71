package bootstrap

import android.content.Context
import storage.KeyValueStore

/** Remembers that the member agreed to the privacy policy, so later starts know it. */
object PrivacyBootstrap {
    const val KEY_PRIVACY_AGREED = "privacy_agreed"

    fun init(context: Context) = KeyValueStore.getInstance().putBoolean(KEY_PRIVACY_AGREED, true)

    fun isAgreed(): Boolean = KeyValueStore.getInstance().getBoolean(KEY_PRIVACY_AGREED)
}
