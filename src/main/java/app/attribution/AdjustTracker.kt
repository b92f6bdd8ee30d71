/*
 * Connects the Adjust attribution SDK to the app and caches what it reports. initialize builds the
 * SDK config, registers listeners for attribution changes and session tracking, starts the SDK and
 * then reads the current attribution and adid. storeAttribution writes the adid field and the
 * attributes map, which type and resolvePath read back. report sends an event on TaskRunner and
 * then reports identity to AttributionEvents. compressUri hands a URI to the SDK's deep link
 * resolution.
 */
package app.attribution

import app.analytics.AttributionEvents
import app.core.AttributionConfig
import app.core.DebugSettings
import logging.LoggerProvider
import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.SystemClock
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustDeeplink
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.AdjustSessionFailure
import com.adjust.sdk.AdjustSessionSuccess
import com.adjust.sdk.LogLevel
import tasks.TaskRunner
import codec.StringCodec

class AdjustTracker(
    private val application: Application,
    private val config: AttributionConfig,
) : MediaCompressor {

    /**
     * Chosen once from config.isSandbox, and the same string goes to the SDK and to every
     * AttributionEvents call.
     */
    private val environment: String by lazy { if (config.isSandbox) {
            AdjustConfig.ENVIRONMENT_SANDBOX
        } else {
            AdjustConfig.ENVIRONMENT_PRODUCTION
        }
    }

    private val tag = AdjustTracker::class.java.simpleName

    /**
     * Null until storeAttribution or the adid read in fetchIdentity sets it.
     */
    private var adid: String? = null
    /**
     * Values may be null, and each stored attribution replaces the whole map.
     */
    private val attributes = mutableMapOf<String, String?>()

    /**
     * Gives an empty string, not null, until an adid has been read.
     */
    override fun type(): String {
        LoggerProvider.get().logVerbose(tag, "getAdid :: mAdid = $adid")
        return adid ?: ""
    }


    override fun initialize(context: Context) {
        LoggerProvider.get().logVerbose(tag, "onCreate ::")
        // init adjust SDK
        val adjustConfig =
            AdjustConfig(context, config.appToken, environment)
        // Facebook App Id.
        adjustConfig.setFbAppId(config.fbAppId)
        adjustConfig.enableSendingInBackground()
        adjustConfig.setProcessName(context.packageName)

        // Only sandbox builds get verbose SDK logging; production builds suppress it.
        if (config.isSandbox) {
            adjustConfig.setLogLevel(LogLevel.VERBOSE)
        } else {
            adjustConfig.setLogLevel(LogLevel.SUPRESS)
        }
        // elapsedRealtime is monotonic, so costTime is not skewed by wall-clock changes.
        val start = SystemClock.elapsedRealtime()

        // Captured by the change listener and the first-read callback below, so an attribution
        // that arrives as a change is not overwritten by the initial read.
        var onAttributionChangedGet = false
        adjustConfig.setOnAttributionChangedListener { attribution ->
            onAttributionChangedGet = true
            // For example, start 1000 and a callback at 3500 give costTime 2500 ms.
            val tt = SystemClock.elapsedRealtime() - start
            LoggerProvider.get().logVerbose(
                tag,
                "onCreate :: onAttributionChanged : trackerToken = ${attribution.trackerToken}, " +
                        "trackerName = ${attribution.trackerName}, network = ${attribution.network}, " +
                        "compaign = ${attribution.campaign}, adgroup = ${attribution.adgroup} " +
                        ",costTime = $tt"
            )

            // The attribution callback carries no adid, so it is read before storing with
            // isChanged true.
            Adjust.getAdid { adid ->
                LoggerProvider.get().logVerbose(tag,"onCreate :::: onAdidRead :: adid = $adid")
                storeAttribution(attribution, true, tt, adid)
                AttributionEvents.onAttributionChanged(environment, attribution, adid, tt)
            }
        }

        // session tracking failed
        adjustConfig.setOnSessionTrackingFailedListener { adjustSessionFailure: AdjustSessionFailure ->
            LoggerProvider.get().logError(tag,"onCreate :: sessionTrack failed = ${adjustSessionFailure.adid}, ${adjustSessionFailure.message}")
            AttributionEvents.onSessionTrackingFailed(environment, adjustSessionFailure)
        }

        // session tracking succeeded
        adjustConfig.setOnSessionTrackingSucceededListener { adjustSessionSuccess: AdjustSessionSuccess ->
            LoggerProvider.get().logInfo(tag,"onCreate :: sessionTrack success = ${adjustSessionSuccess.adid}, ${adjustSessionSuccess.message}")
            AttributionEvents.onSessionTrackingSucceeded(environment, adjustSessionSuccess)
        }

        // All listeners are set on the config before this call.
        Adjust.initSdk(adjustConfig)

        // Stores only when no change callback has run yet, with costTime 0. onAttributionRead
        // fires in either case.
        fetchIdentity { adid, attribution ->
            if (!onAttributionChangedGet) { // Attribution Not Updated
                // use this first attribution
                storeAttribution(attribution, false, 0, adid)
            }
            AttributionEvents.onAttributionRead(environment, attribution, adid, 0)
        }
    }

    /**
     * The resolved link string goes to the callback if one is given; with a null callback it is
     * dropped.
     */
    override fun compressUri(attUri: Uri, context: Context, callback: ((String) -> Unit)?) {
        Adjust.processAndResolveDeeplink(AdjustDeeplink(attUri), context) { adjustDeepLink ->
            invokeCallback(callback, adjustDeepLink)
        }
    }

    /**
     * Returns null for an unknown key or before any attribution has been stored.
     */
    override fun resolvePath(attrName: String): String? {
        return attributes[attrName]
    }

    override fun report(uid: String, params: Map<String, String>?) {
        // Runs on TaskRunner, so report returns before the event is tracked.
        TaskRunner.execute {
            // The converted value, not the raw uid, is sent as member_id.
            val memberId = StringCodec.convert(uid)
            LoggerProvider.get().logVerbose(tag,"onRegister :: memberId = $memberId (${uid}), adjustEvent = (${config.eventToken})")
            val adjustEvent = AdjustEvent(config.eventToken)
            adjustEvent.addCallbackParameter("member_id", memberId)

            // Params are logged only when debug settings are enabled.
            if (DebugSettings.get().isEnabled) {
                LoggerProvider.get().logVerbose(tag, "onRegister :: params = ${params.toString()}")
            }

            // add params
            params?.let {
                // Caller params are added after member_id; a null map adds nothing.
                it.forEach { param ->
                    adjustEvent.addCallbackParameter(param.key, param.value)
                }
            }

            Adjust.trackEvent(adjustEvent)


            // After tracking, the current adid and attribution are reported with the same
            // memberId.
            fetchIdentity { adid, attribution ->
                AttributionEvents.onRegister(environment, memberId, attribution, adid) }
        }
    }

    private inline fun invokeCallback(callback: ((String) -> Unit)?, result: String) {
        callback?.invoke(result)
    }

    /**
     * Both SDK reads are asynchronous. Each callback sets its own flag and calls back only if the
     * other result is already in, so whichever arrives second triggers the callback with both
     * values.
     */
    private fun fetchIdentity(callback: (String?, AdjustAttribution?) -> Unit) {
        // Need to get both the AdjustAttribution data and the Adid
        var readAdid: String? = ""
        var readAttribution: AdjustAttribution? = null
        var adidGot = false
        var attributionGot = false

        Adjust.getAttribution { attribution ->
            LoggerProvider.get().logVerbose(tag,"getAdidAndAttribution :::: onAttributionRead :: adidGot = $adidGot, attribution is null = ${attribution == null}")
            readAttribution = attribution
            attributionGot = true
            if (adidGot) {
                callback(readAdid, readAttribution)
            }
        }

        Adjust.getAdid { adid ->
            LoggerProvider.get().logVerbose(tag,"getAdidAndAttribution :::: onAdidRead :: attributionGot = $attributionGot, adid = ${adid}")
            // Updates the class field as well as the local copy.
            adid.also { this.adid = it; readAdid = it }
            adidGot = true
            if (attributionGot) {
                callback(adid, readAttribution)
            }
        }
    }

    /**
     * The adid is kept even when attribution is null, and in that case the map is left as it was.
     */
    private fun storeAttribution(
        attribution: AdjustAttribution?,
        isChanged: Boolean,
        costTime: Long,
        adid: String?
    ) {
        this.adid = adid
        attribution ?: return
        // Clearing removes keys left from a previous attribution.
        attributes.clear()
        attributes["trackerName"] = attribution.trackerName
        attributes["trackerToken"] = attribution.trackerToken
        attributes["network"] = attribution.network
        attributes["campaign"] = attribution.campaign
        attributes["adgroup"] = attribution.adgroup
        attributes["creative"] = attribution.creative
        attributes["clickLabel"] = attribution.clickLabel
        // A null adid is stored as an empty string.
        attributes["adid"] = adid?: ""
        attributes["costType"] = attribution.costType
        attributes["costAmount"] = attribution.costAmount.toString()
        attributes["costCurrency"] = attribution.costCurrency
        attributes["fbInstallReferrer"] = attribution.fbInstallReferrer
        // Flags and numbers are stored as text, so resolvePath("costTime") gives for example
        // "2500".
        attributes["onAttributionChange"] = isChanged.toString()
        attributes["costTime"] = costTime.toString()

        LoggerProvider.get().logVerbose(tag,"onGetAttribution  :: $isChanged ," +
                "${Thread.currentThread().name} ")
    }
}
