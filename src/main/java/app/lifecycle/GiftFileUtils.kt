package app.lifecycle

/** The platform and the distribution channel the app reports. */
internal object GiftFileUtils {
    fun getPlatform(): String = "android"

    fun getChannel(): String = "google_play"
}
