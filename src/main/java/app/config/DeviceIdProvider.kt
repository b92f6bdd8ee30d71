package app.config

/**
 * The app's document links (terms of service, privacy policy, third-party list) that the login
 * screens' privacy line opens; each is null until the app sets it.
 */
object DeviceIdProvider {
    class Links {
        var termsUrl: String? = null
        var privacyUrl: String? = null
        var thirdPartyUrl: String? = null
    }

    private val links = Links()

    fun provider(): Links = links
}
