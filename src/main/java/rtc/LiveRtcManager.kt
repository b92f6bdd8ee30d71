package rtc

/** The live rooms' RTC settings, set at login from the live-room config. */
object LiveRtcManager {
    class Rtc {
        var provider: () -> String = { "" }
            private set

        /** The video processor the RTC engine uses (its name). */
        fun setProvider(provider: () -> String) {
            this.provider = provider
        }
    }

    class Config {
        var platform = ""
        var channel = ""
        var audioScenarioSwitch = false
        var switchRtcChannel = true
        var switchImStatus = false
        var faceCheck = false
        private val rtc = Rtc()

        fun rtc(): Rtc = rtc
    }

    val config = Config()

    fun initialize(init: Config.() -> Unit) = config.init()
}
