package app.rtc.params

/**
 * What RtcEngine2.joinChannel needs of the room: its RTC channel and token, video settings, the
 * extra string handed to the video config, whether the member presents (owns the room), the room's
 * type (its mode) and whether remote streams are subscribed automatically.
 */
class JoinChannelParams(
    val channelId: String,
    val token: String,
    val roomConfig: VideoParams?,
    val extra: String?,
    private val presenter: Boolean,
    val roomType: Int,
    val isAutoSubscribe: Boolean,
) {
    fun isPresenter(): Boolean = presenter
}
