package attribution

import android.app.Application
import android.content.Context
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent

/** Install attribution through Adjust: started once privacy is agreed, it reports the member's events. */
object AttributionHelper {
    class Config {
        var appToken = ""
        var environment = AdjustConfig.ENVIRONMENT_PRODUCTION
        var registerEventToken = "register"
    }

    /** Reports a member's attribution events. */
    class Reporter(private val config: Config) {
        fun onPrivacyAgreed(context: Context) {
            Adjust.initSdk(AdjustConfig(context, config.appToken, config.environment))
        }

        /** The registration event, with the payload as its callback parameters. */
        fun report(uid: String, payload: Map<String, String>) {
            val event = AdjustEvent(config.registerEventToken)
            event.addCallbackParameter("uid", uid)
            payload.forEach { (key, value) -> event.addCallbackParameter(key, value) }
            Adjust.trackEvent(event)
        }
    }

    private var reporter: Reporter? = null

    fun init(application: Application, init: (Config) -> Unit) {
        reporter = Reporter(Config().apply(init))
    }

    /** Null until init. */
    fun reporter(): Reporter? = reporter
}
