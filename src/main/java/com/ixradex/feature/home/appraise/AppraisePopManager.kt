/*
 * Decides when to ask the server whether to show the rating dialog. showAppraiseDialog claims an
 * in-flight flag and compares the time since the last show with an interval. That interval is 7
 * days by default, or the configured number of seconds when positive. If enough time has passed,
 * the request is sent at once, or after the route's delay on a main-thread handler.
 * requestAppraisePop sends it only while the app is visible, and AppraisePopCallback clears the
 * flag once the reply arrives. Every path that stops before the network call clears the flag
 * itself.
 */
package com.ixradex.feature.home.appraise

import router.Route
import storage.KeyValueStore
import network.ApiClient
import android.os.Handler
import android.os.Looper
import appraise.appraiseModule
import appraise.appraiseScope
import appraise.api.AppraiseApi
import org.koin.core.module.Module
import appconfig.AppConfigHolder
import app.storage.AppContextHolder
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

object AppraisePopManager {

    fun getModules(): Array<Module> {
        return modules
    }

    private val modules = arrayOf<Module>(appraiseModule)

    private const val LOG_TAG = "AppraiseModule"

    /**
     * Defaults to 604,800,000 ms (7 days). Once replaced by a positive config value, the new value
     * also holds for later calls that see no config.
     */
    private var mAppraisePopShowDays: Long = TimeUnit.DAYS.toMillis(7)

    private val mPopRequesting: AtomicBoolean = AtomicBoolean(false)

    /**
     * Set back to null after a delayed run and recreated by the next delayed call.
     */
    var mHandler: Handler? = Handler(Looper.getMainLooper())

    @JvmStatic
    fun getPopRequesting() = mPopRequesting

    @JvmStatic
    fun getLogTag() = LOG_TAG

    /**
     * 展示好评弹窗
     * @param route 路由参数
     */
    @JvmStatic
    fun showAppraiseDialog(route: Route) {
        appraiseScope.logInfo(
            LOG_TAG, "appraise_pop -> showAppraiseDialog :: mPopRequesting = " +
                    "${mPopRequesting}"
        )
        // If a request is already in flight, the method returns without changing the flag.
        if (mPopRequesting.getAndSet(true)) return
        // 更新好评间隔。单位：秒
        val appraiseDialogShowInterval =
            AppConfigHolder.appInfo.settings.modules?.all?.appraise_dialog_show_interval
                ?: 0L
        // Example: a config value of 86400 seconds becomes 86,400,000 ms (one day). A zero or
        // missing value keeps the current interval.
        if (appraiseDialogShowInterval > 0) {
            mAppraisePopShowDays = appraiseDialogShowInterval * 1000L
        }

        // The default of 0 means no show has been recorded yet, so dValue equals the current time
        // and exceeds any interval.
        val value = KeyValueStore.getInstance()
            .getLong("appraise_pop_show_time", 0L)
        val currentTime = System.currentTimeMillis()
        val dValue = currentTime - value
        appraiseScope.logInfo(
            LOG_TAG, "appraise_pop -> showAppraiseDialog :: lastShowTime = $value, " +
                    "currentTime = $currentTime, D-value = $dValue, " +
                    "mAppraisePopShowDays = $mAppraisePopShowDays"
        )
        if (dValue >= mAppraisePopShowDays) {
            val liveId = route.getLong("live_id")
            val conversationId = route.getString("conversation_id")
            val delay = route.getLong("delay")
            appraiseScope.logInfo(
                LOG_TAG, "appraise_pop -> showAppraiseDialog :: liveId = $liveId, " +
                        "conversationId = $conversationId, delay = $delay"
            )
            // The flag stays set during the delay, so further calls return early until the request
            // completes.
            if (delay > 0L) {
                if (mHandler == null) {
                    mHandler = Handler(Looper.getMainLooper())
                }
                mHandler?.postDelayed({
                    showDelayedAppraiseDialog(liveId, conversationId)
                }, delay)
            } else {
                requestAppraisePop(liveId, conversationId)
            }
        } else {
            mPopRequesting.set(false)
        }
    }

    /**
     * 展示延时弹窗
     */
    @JvmStatic
    fun showDelayedAppraiseDialog(liveId: Long, conversationId: String?) {
        requestAppraisePop(liveId, conversationId)
        // Removes every pending callback on the handler and drops it, so the next delayed call
        // starts with a new Handler.
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null
    }

    /**
     * 请求是否展示好评弹窗
     */
    fun requestAppraisePop(liveId: Long, conversationId: String?) {
        appraiseScope.logInfo(
            LOG_TAG, "appraise_pop -> getAppraisePop :: isAppVisible = " +
                    "${AppContextHolder.isAppVisible()}"
        )

        // When the app is not visible, the flag is cleared and no show time is stored, so a later
        // call can try again.
        if (!AppContextHolder.isAppVisible()) {
            mPopRequesting.set(false)
            return
        }

        // liveId is sent as a decimal string. The callback records the show time and clears the
        // flag.
        ApiClient.create(AppraiseApi::class.java)
            .fetchAppraisePop(
                liveId = liveId.toString(),
                conversationId = conversationId
            ).enqueue(AppraisePopCallback())
    }
}
