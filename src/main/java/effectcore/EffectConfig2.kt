package effectcore

import effect.cache.AppSettings

/** The effect queue's settings: debug logging follows the effect player's, plus its retry and timing rules. */
object EffectConfig2 {
    class Settings {
        val debugEnabled: Boolean get() = AppSettings.config.debugEnabled

        /** Times a failed effect is tried again before the queue moves on. */
        var maxRetries = 1

        /** Milliseconds an entering effect of unknown length shows before it leaves. */
        var defaultDelay = 3_000
    }

    val settings = Settings()
}
