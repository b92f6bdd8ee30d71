package config

import app.config.DeviceIdProvider

/** The settings screen's document links: the app's terms and privacy links, and the service supplement. */
class SettingConfig {
    var serviceAgreement: String? = null

    fun userAgreementUrl(): String = DeviceIdProvider.provider().termsUrl ?: ""

    fun privacyPolicyUrl(): String = DeviceIdProvider.provider().privacyUrl ?: ""

    fun serviceAgreementUrl(): String = serviceAgreement ?: ""

    companion object {
        val instance = SettingConfig()
    }
}
