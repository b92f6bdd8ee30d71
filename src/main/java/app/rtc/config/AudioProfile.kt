package app.rtc.config

/** Audio profiles, by the engine's numeric values. */
enum class AudioProfile(val value: Int) {
    AUDIO_PROFILE_DEFAULT(0),
    AUDIO_PROFILE_SPEECH_STANDARD(1),
    AUDIO_PROFILE_MUSIC_STANDARD(2),
    AUDIO_PROFILE_MUSIC_STANDARD_STEREO(3),
    AUDIO_PROFILE_MUSIC_HIGH_QUALITY(4),
    AUDIO_PROFILE_MUSIC_HIGH_QUALITY_STEREO(5)
}
