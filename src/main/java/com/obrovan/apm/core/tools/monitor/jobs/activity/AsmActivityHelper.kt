/*
 * Keeps process-wide startup and page state that instrumented hooks feed. Application hooks store
 * elapsed-realtime points for process start and for `Application.onCreate`. Activity onCreate,
 * onPause and onDestroy hooks compare the activity's class name with
 * `startupConfig.launchActivity` to set the warm and cancel flags. Resume hooks track the shown
 * activity and the one shown before it. Other helpers read `isColdStartup` and `isWarmStartup` to
 * decide whether a call falls within startup.
 */
package com.obrovan.apm.core.tools.monitor.jobs.activity

import android.app.Activity
import android.os.SystemClock
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import analytics.Analytics
import logging.LoggerProvider

/**
 * Description:ASM工具类，供ByteCode插桩切面调用，代码中请勿调用
 */
@Keep
object AsmActivityHelper {
    // region vars
    private var TAG = javaClass.simpleName
    private var activityRenderSet = HashSet<String>()
    private var pageInflateSet = HashSet<String>()

    /**
     * Held weakly so the singleton does not keep a finished activity reachable;
     * `currentShownActivity` yields null once it is collected.
     */
    private var currentShownActivityRef: WeakReference<Activity>? = null
    var currentShownActivityName: String = "" // start 时为空，只要 resume 过一个 activity 后就不会为空
        private set
    /**
     * Each resume copies the previous current name here, so after resumes of A then B it holds A;
     * it stays empty after the first resume.
     */
    private var lastShownShownActivityName: String = ""
    val currentShownFragmentName: String
        get() {
            // Any exception during the lookup yields an empty string instead of reaching the
            // caller.
            return try {
                // A missing activity, one that is not a `FragmentActivity`, or one with no
                // fragments leaves this list empty.
                val fragments = ArrayList<Fragment>()

                // step.1 先获取 activity 中添加过的 fragments 列表
                (currentShownActivity as? FragmentActivity)?.supportFragmentManager?.fragments?.let {
                    // 过滤 Glide 及 SVGAPlayer 自身的 Fragment
                    fragments.addAll(it.filter { fragment ->
                        (fragment.javaClass.name != "com.opensource.svgaplayer.manager.SupportRequestManagerFragment" &&
                                fragment.javaClass.name != "com.bumptech.glide.manager.SupportRequestManagerFragment")
                    })
                }

                // Names keep fragment-manager order, so two fragments A and B give "A,B", and an
                // empty list gives "".
                fragments.joinToString(",") {
                    it.javaClass.name.toString()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

    /**
     * 上一次展示的Activity
     */
    val lastShownActivityName: String
        get() {
            return lastShownShownActivityName
        }

    // 应用初始化时间点
    var appStartAt: Long = 0 // 真实应用启动时间
        /**
         * `appStartAt` uses the monotonic elapsedRealtime clock, while `appStartTimestamp` is
         * wall-clock millis; both are captured together in `recordAtApplicationStart`.
         */
        private set
    var appStartTimestamp: Long = 0 // 真实应用启动时间
        private set
    /**
     * These share `appStartAt`'s elapsedRealtime base, so their differences are durations in
     * milliseconds.
     */
    var appOnCreateStart: Long = 0 // Application.onCreate 耗时开始时间点
        private set
    var appOnCreateEnd: Long = 0 // Application.onCreate 耗时结束时间点
        private set
    private var firstScreenCost = 0L

    // 启动耗时
    private var coldCost = 0L // 冷启动耗时
    private var warmCost = 0L

    /**
     * Derived purely from `coldCost`: true exactly while it equals 0L.
     */
    val isColdStartup: Boolean
        get() = coldCost == 0L

    // 是否热启
    var isWarmStartup: Boolean = false
        /**
         * Set true when the launch activity is created; nothing in this object sets it back to
         * false.
         */
        private set
    private var isEnterFromOnCreate: Boolean = true // 标识最后暂停的Activity是在onCreate时还是在onPause暂停的

    /**
     * Cleared when the launch activity is created and set when it pauses or is destroyed, so it
     * holds until that activity is created again.
     */
    private var isCancelStartup: Boolean = false

    /**
     * 最后一个处于活动状态的Activity名称
     */
    private var lastActiveActivityName: String = ""
    /**
     * Time of the most recent onCreate; `recordAtOnPause` changes `lastActiveActivityName` but
     * leaves this value untouched.
     */
    private var lastActiveActivityOnCreateAt: Long = 0L

    private val currentShownActivity: Activity?
        get() = currentShownActivityRef?.get()

    /**
     * Start points in elapsedRealtime ms, overwritten on each matching hook, so only the latest
     * start is kept.
     */
    private var launchActivityStartAt = 0L
    private var fragmentInflateStartAt = 0L
    private var activityInflateStartAt = 0L

    // endregion vars
    fun recordAtApplicationStart() {
        // elapsedRealtime measures durations, currentTimeMillis gives calendar time.
        appStartAt = SystemClock.elapsedRealtime()
        appStartTimestamp = System.currentTimeMillis()

        LoggerProvider.logger().logVerbose(
            TAG,
            "recordAtApplicationStart :: time = $appStartAt"
        )
    }

    fun recordAtApplicationOnCreateStart() {
        appOnCreateStart = SystemClock.elapsedRealtime()
        LoggerProvider.logger().logVerbose(
            TAG,
            "recordAtApplicationOnCreateStart :: time = $appOnCreateStart"
        )
    }

    fun recordAtApplicationOnCreateEnd() {
        // The logged cost is measured from `appStartAt`, not `appOnCreateStart`, so it includes
        // time before `Application.onCreate`; if `recordAtApplicationStart` never ran,
        // `appStartAt` is 0 and the cost equals the raw elapsedRealtime.
        appOnCreateEnd = SystemClock.elapsedRealtime()
        LoggerProvider.logger().logVerbose(
            TAG,
            "recordAtApplicationOnCreateEnd :: time = $appOnCreateEnd" +
                    ", cost = ${appOnCreateEnd - appStartAt}"
        )
    }

    fun recordAtConstructor(activity: Activity) {
        LoggerProvider.logger().logVerbose(
            TAG,
            "recordAtConstructor :: activity = ${activity::class.java.name}" +
                    ", at = ${SystemClock.elapsedRealtime()}"
        )
    }

    fun recordAtOnCreate(activity: Activity) {
        lastActiveActivityName = activity::class.java.name

        // 记录 onCreate 时间
        isEnterFromOnCreate = true
        lastActiveActivityOnCreateAt = SystemClock.elapsedRealtime()

        // Matches on the exact fully qualified class name, so a subclass of the launch activity
        // does not count.
        if (activity::class.java.name == Analytics.instance.collect.startupConfig.launchActivity) {
            isCancelStartup = false
            isWarmStartup = true
            launchActivityStartAt = SystemClock.elapsedRealtime()
        }

        LoggerProvider.logger().logVerbose(
            TAG,
            "recordAtOnCreate :: activity = ${activity::class.java.name}"
        )
    }

    fun recordAtOnResume(activity: Activity) {
        currentShownActivityRef = WeakReference(activity)
        // Must run before the next line overwrites `currentShownActivityName`, or the previous
        // name would be lost.
        lastShownShownActivityName = currentShownActivityName
        currentShownActivityName = activity::class.java.name

        LoggerProvider.logger().logVerbose(
            TAG,
            "recordAtOnResume :: activity = ${activity::class.java.name}"
        )
    }

    fun recordAtOnPause(activity: Activity) {
        // 记录最后暂停的 Activity
        lastActiveActivityName = activity::class.java.name
        isEnterFromOnCreate = false

        // Pausing the launch activity marks startup cancelled; a later onCreate of it clears the
        // flag again.
        if (activity::class.java.name == Analytics.instance.collect.startupConfig.launchActivity) {
            isCancelStartup = true
        }

        LoggerProvider.logger().logVerbose(
            TAG,
            "recordAtOnPause :: activity = ${activity::class.java.name}"
        )
    }

    fun recordAtOnDestroy(activity: Activity) {
        // 识别启动阶段销毁了 Activity ，则标识销毁
        if (activity::class.java.name == Analytics.instance.collect.startupConfig.launchActivity) {
            isCancelStartup = true
        }

        LoggerProvider.logger().logVerbose(
            TAG,
            "recordAtOnDestroy :: activity = ${activity::class.java.name}"
        )
    }

    fun recordAtOnWindowFocusChanged(activity: Activity) {
    }

    //region activity inflate
    fun recordAppCompatActivityInflateStart(activity: Activity) {
        activityInflateStartAt = SystemClock.elapsedRealtime()
    }

    fun recordAppCompatActivityInflateEnd(activity: Activity) {
    }
    //endregion activity inflate

    //region fragment inflate
    /**
     * 记录Fragment的 inflate 开始时间
     */
    fun recordFragmentInflateStart() {
        fragmentInflateStartAt = SystemClock.elapsedRealtime()
    }

    fun recordFragmentInflateEnd(fragmentName: String) {
    }
    //endregion fragment inflate
}
