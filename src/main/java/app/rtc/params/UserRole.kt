package app.rtc.params

/**
 * The member's role in the RTC channel, as RtcEngine2.changeRole takes it: NONE until a role is
 * set in a channel, AUDIENCE listens only, MIC_AUDIENCE is an audience member on an audio mic,
 * GUEST a video guest, PRESENTER the room's owner.
 */
enum class UserRole {
    NONE,
    AUDIENCE,
    MIC_AUDIENCE,
    GUEST,
    PRESENTER,
}
