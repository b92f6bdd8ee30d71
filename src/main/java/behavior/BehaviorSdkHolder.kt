package behavior

import android.app.Application
import android.content.Context
import app.pay.config.RiskConfig
import com.telriren.RiskSdkBridge
import com.telriren.RiskSdkLoader
import com.telriren.mobrisk.TDBehaviorResult
import com.telriren.mobrisk.TDRiskOption

/**
 * Holds the behaviour SDK that RiskManager drives: the telriren risk SDK, reached through
 * RiskSdkLoader (options and device info) and RiskSdkBridge (behaviour collection).
 */
object BehaviorSdkHolder {

    val sdk = Sdk()

    class Sdk {

        /** Starts both halves of the SDK; a failure of the loader is thrown to the caller. */
        fun init(context: Context, riskConfig: RiskConfig) {
            val option = TDRiskOption()
            option.partner = riskConfig.partnerCode
            option.appKey = riskConfig.appKey
            option.country = riskConfig.country
            option.appName = riskConfig.appName
            val app = context.applicationContext as Application
            RiskSdkLoader.init(app, option)
            RiskSdkBridge.initSdk(app, option)
        }

        fun startBehaviorCollect() = RiskSdkBridge.initCollector()

        fun stopBehaviorCollect() = RiskSdkBridge.initMonitor()

        fun collectBehaviorToken(): TDBehaviorResult = RiskSdkBridge.getBehaviorResult()

        /** The device fingerprint of the collected device info, "" when there is none. */
        fun getBlackbox(): String = RiskSdkLoader.getDeviceInfo()?.deviceId ?: ""

        fun getBlackbox(callback: (String) -> Unit) {
            RiskSdkLoader.registerCallback { info -> callback(info?.deviceId ?: "") }
        }
    }
}
