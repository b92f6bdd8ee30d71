package app.lifecycle

import app.locale.LanguageFeature
import host.setting.HostSettingManager

/** The language settings' policy pages, on the H5 host the host settings give. */
internal object ProviderConfigInitializer : (LanguageFeature.Config) -> Unit {
    override fun invoke(config: LanguageFeature.Config) {
        config.privacyTermUrl = { h5("privacy") }
        config.serviceTermUrl = { h5("service") }
        config.communityGuidelineUrl = { h5("community_guidelines") }
    }

    private fun h5(page: String) = "https://" + HostSettingManager.getH5PublicHost("h5.", "h5.host-one.example") + "/h5/" + page
}
