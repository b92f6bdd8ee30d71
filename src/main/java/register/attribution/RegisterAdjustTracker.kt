/*
 * Collects install attribution for the registration flow and reports whether it was obtained.
 * Campaign, sex and referrer values are read by path from the object that
 * MediaCompressorHolder.get() returns, and each lookup yields null when that holder is empty.
 * attemptGetAdjustInfo prefers the Facebook referrer's campaign group name over the Adjust
 * campaign. It sends an APM event on every call until one finds a value, then sets
 * attributionReported so later calls return at once. getAdjustInfo yields a value only after init
 * has passed adjustProvider to a caller that sets its provider.
 */
package register.attribution

import android.content.Context
import app.storage.AppContextHolder
import analytics.Analytics
import app.attribution.provider.MediaCompressorHolder
import app.di.modules.diModule
import app.logging2.LoggerFacade
import router.Route
import com.obrovan.base.util.utils.DeviceUtil
import org.json.JSONObject
import register.model.RegisterRegionData
import register.model.RegisterSettingsData

internal object RegisterAdjustTracker {
    val logger = LoggerFacade.createLogger("feature:register:register")
    private val tag = RegisterAdjustTracker::class.java.simpleName

    // Holds the callback that supplies the value returned by getAdjustInfo()
    class AdjustInfoProvider {
        /**
         * Null until the init block assigns it. After that, getAdjustInfo returns whatever this
         * lambda gives on each call.
         */
        var provider: (() -> String?)? = null
    }

    /**
     * Shared by every caller of this singleton. Once true, attemptGetAdjustInfo does nothing more
     * unless something assigns false directly.
     */
    var attributionReported: Boolean = false
    private val adjustProvider: AdjustInfoProvider = AdjustInfoProvider()
    var campaignInfo: String? = null
    var retryCount = 0
    var registerViewModel: RegisterRegionData? = null
    var callback: RegisterSettingsData? = null

    val modules =
        arrayOf(
            diModule,
        )

    @JvmStatic
    fun init(context: Context, init: (AdjustInfoProvider) -> Unit) {
        init(adjustProvider)
    }

    fun getAdjustCampaign(): String? {
        val campaign = MediaCompressorHolder.get()?.resolvePath("campaign")
        logger.logVerbose(tag, "adjustCampaign :: $campaign")
        return campaign
    }

    /** The member's sex as the attribution holds it, null when unknown. */
    fun getAdjustSex(): String? = MediaCompressorHolder.get()?.resolvePath("sex")

    fun getFbInstallReferrer(): String? {
        val referrer: String? =
            MediaCompressorHolder.get()?.resolvePath("fbInstallReferrer")
        // A null or empty referrer skips parsing and yields null. Otherwise the referrer must
        // parse as a JSON object. For example,
        // {"fb_install_referrer_campaign_group_name":"spring"} returns spring. An object lacking
        // that key returns an empty string from optString. Text that fails to parse is logged and
        // returns null.
        if (!referrer.isNullOrEmpty()) {
            var campaignGroupName: String? = null
            try {
                campaignGroupName = JSONObject(referrer)
                    .optString("fb_install_referrer_campaign_group_name")
                logger.logVerbose(tag, "fbInstallReferrer  ,value :: $campaignGroupName")
            } catch (e: Exception) {
                logger.logError(tag, "fbInstallReferrer error referrer :: $referrer")
            }
            return campaignGroupName
        } else {
            logger.logVerbose(tag, "fbInstallReferrer referrer is empty")
        }
        return null
    }

    fun getAdjustInfo(): String? = adjustProvider.provider?.invoke()

    @JvmStatic
    fun attemptGetAdjustInfo(route: Route) {
        if (attributionReported) {
            return
        }
        val step = route.getString("register_step") ?: "unknownStep"
        logger.logVerbose(
            tag,
            "attemptGetAdjustInfo step :: $step ,thread :: ${Thread.currentThread().name}",
        )

        val attribution = MediaCompressorHolder.get()
        val fbInstallReferrer = getFbInstallReferrer()
        val adjustCampaign = getAdjustCampaign()
        // Prefer the Facebook referrer campaign, fall back to the Adjust campaign
        val adjustInfo = if (!fbInstallReferrer.isNullOrEmpty()) fbInstallReferrer else adjustCampaign

        val onAttributionChange = attribution?.resolvePath("onAttributionChange")
        val costTime = attribution?.resolvePath("costTime")

        // Only a non-null value marks attribution as reported, and the event below is still sent
        // on this same call.
        if (adjustInfo != null) {
            logger.logVerbose(
                tag,
                "attemptGetAdjustInfo step :: $step already got --> onAttributionChange :: $onAttributionChange ,costTime :: $costTime ,:: $adjustInfo",
            )
            attributionReported = true
        }
        Analytics.getTracker().trackApmMonitor(
            "registerGetAdjustCampaign",
            step,
            if (adjustInfo == null) "1" else "0",
        ) {
            try {
                // costTime is added only on success. The remaining keys use "" or "not obtain"
                // placeholders, so they appear on each event.
                if (adjustInfo != null) {
                    put("costTime", costTime ?: "")
                }
                put("env", AppContextHolder.getEnv().toString())
                put("onAttributionChange", onAttributionChange ?: "")
                put("adjust", adjustInfo ?: "not obtain")
                put("fbInstallReferrer", fbInstallReferrer ?: "not obtain")
                put("campaign", adjustCampaign ?: "not obtain")
                put("google_id", DeviceUtil.k())
                put("android_id", DeviceUtil.c(AppContextHolder.getContext()))
            } catch (e: Exception) {
                logger.logVerbose(tag, "attemptGetAdjustInfo error :: ${e.message}")
            }
        }
    }
}
