package app.notify

/**
 * A notification channel: its id, the name the user sees and whether it lights and vibrates.
 * The app's channels are the default one, the message one and the one of group summaries.
 */
data class ChannelConfig(
    val channelId: String,
    val channelName: String,
    val enableLights: Boolean = true,
    val enableVibration: Boolean = true
) {
    companion object {
        @JvmField
        val DEFAULT = ChannelConfig("default", "Notifications")

        private val MESSAGE = ChannelConfig("message", "Messages")

        @JvmField
        val groupChannel = ChannelConfig("group", "Grouped notifications", enableLights = false, enableVibration = false)

        @JvmStatic
        fun messageChannel(): ChannelConfig = MESSAGE

        val allChannels: List<ChannelConfig> get() = listOf(DEFAULT, MESSAGE, groupChannel)
    }
}
