package app.rtc.config

/** Audio scenarios, by the engine's numeric values. */
enum class AudioScenario(val value: Int) {
    AUDIO_SCENARIO_DEFAULT(0),
    AUDIO_SCENARIO_GAME_STREAMING(3),
    AUDIO_SCENARIO_CHORUS(7),
    AUDIO_SCENARIO_MEETING(8)
}
