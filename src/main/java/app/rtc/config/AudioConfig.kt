package app.rtc.config

/**
 * Audio settings of a channel. reset() returns the mute state to the one it was created with.
 */
class AudioConfig(
    private val profile: AudioProfile = AudioProfile.AUDIO_PROFILE_DEFAULT,
    private val scenario: AudioScenario = AudioScenario.AUDIO_SCENARIO_DEFAULT,
    private val enabled: Boolean = true,
    private val muted: Boolean = false
) {
    private var currentMuted = muted

    fun getProfile(): AudioProfile = profile

    fun getScenario(): AudioScenario = scenario

    fun isEnabled(): Boolean = enabled

    fun isMuted(): Boolean = currentMuted

    fun setMuted(muted: Boolean) {
        currentMuted = muted
    }

    fun reset() {
        currentMuted = muted
    }
}
