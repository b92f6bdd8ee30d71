package app.storage

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Bundle
import storage.KeyValueStore
import app.storage2.StorageConfig
import com.obrovan.core.common.event.AppBackgroundEvent
import com.obrovan.core.common.event.AppForegroundEvent
import eventbus.EventBusHelper
import java.lang.ref.WeakReference

object AppContextHolder {
    private var contextRef: WeakReference<Context>? = null
    private var config: StorageConfig = StorageConfig()

    /** Live activities, oldest first. */
    private val activities = mutableListOf<WeakReference<Activity>>()
    private var startedCount = 0
    private val tracked = mutableMapOf<Class<*>, Class<*>?>()
    private var recordedTopActivity: Class<*>? = null

    fun getConfig(): StorageConfig = config

    /**
     * Throws NullPointerException if initialize was never called or the context has been
     * garbage-collected.
     */
    fun getContext(): Context {
        val ref = contextRef?.get()
        return ref!!
    }

    fun initialize(context: Context, config: StorageConfig) {
        this.config = config
        contextRef = WeakReference(context)
        KeyValueStore.setup(context, config.storageScopes)
        (context.applicationContext as? Application)?.let { registerActivities(it) }
    }

    /**
     * Mutates the current config in place, then reinitializes with it.
     */
    fun configure(context: Context, init: StorageConfig.() -> Unit) {
        val config = this.config
        config.init()
        initialize(context, config)
    }

    @get:JvmName("contextValue")
    val context: Context
        get() = getContext()

    fun context(): Context = getContext()

    fun get(): Context = getContext()

    fun appContext(): Context = getContext().applicationContext

    fun getAppContext(): Context = appContext()

    fun getApplicationContext(): Context = appContext()

    fun getApplication(): Application = appContext() as Application

    /** The signed-in member's id ("" when signed out). */
    fun getUid(): String = account2.AccountFacade.uid

    // ---- the activity stack, kept from the application's lifecycle callbacks ----

    private var registeredOn: Application? = null

    private fun registerActivities(application: Application) {
        if (registeredOn === application) return
        registeredOn = application
        // The count is of this application's pages.
        startedCount = 0
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                synchronized(activities) { activities.add(WeakReference(activity)) }
            }

            override fun onActivityStarted(activity: Activity) {
                // The first visible page brings the app to the foreground.
                if (startedCount++ == 0) EventBusHelper.post(AppForegroundEvent())
            }

            override fun onActivityResumed(activity: Activity) {
                // The resumed activity becomes the top one.
                synchronized(activities) {
                    activities.removeAll { it.get() == null || it.get() === activity }
                    activities.add(WeakReference(activity))
                }
            }

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {
                // The last visible page sends the app to the background.
                if (startedCount > 0 && --startedCount == 0) EventBusHelper.post(AppBackgroundEvent())
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                synchronized(activities) { activities.removeAll { it.get() == null || it.get() === activity } }
            }
        })
    }

    private fun liveActivities(): List<Activity> = synchronized(activities) {
        activities.mapNotNull { it.get() }.filter { !it.isFinishing }
    }

    @get:JvmName("currentActivityValue")
    val currentActivity: Activity?
        get() = liveActivities().lastOrNull()

    fun currentActivity(): Activity? = currentActivity

    fun getCurrentActivity(): Activity? = currentActivity

    fun topActivity(): Activity? = currentActivity

    fun getTopActivity(): Activity? = currentActivity

    /** The newest live activity of the class, or null. */
    fun <T : Activity> findActivity(clazz: Class<T>): T? =
        liveActivities().lastOrNull { clazz.isInstance(it) }?.let { clazz.cast(it) }

    fun <T : Activity> getActivity(clazz: Class<T>): T? = findActivity(clazz)

    /** The top activity when it is of the class, else null. */
    fun <T : Activity> findTop(clazz: Class<T>): T? = currentActivity?.takeIf { clazz.isInstance(it) }?.let { clazz.cast(it) }

    fun isActivityExist(clazz: Class<out Activity>): Boolean = findActivity(clazz) != null

    fun finishActivity(clazz: Class<*>) {
        liveActivities().filter { clazz.isInstance(it) }.forEach { it.finish() }
    }

    fun finishAll() {
        liveActivities().forEach { it.finish() }
    }

    /** Finishes every activity that is not of the class. */
    fun finishOthers(clazz: Class<*>) {
        liveActivities().filter { !clazz.isInstance(it) }.forEach { it.finish() }
    }

    /** Finishes the older instances of the class, keeping the newest. */
    fun finishOtherInstances(clazz: Class<*>) {
        liveActivities().filter { clazz.isInstance(it) }.dropLast(1).forEach { it.finish() }
    }

    /** Closes the current pages so that the next one opens with fresh resources (a language change). */
    fun refresh() = finishAll()

    @get:JvmName("isAppVisibleValue")
    val isAppVisible: Boolean
        get() = startedCount > 0

    fun isAppVisible(): Boolean = isAppVisible

    @get:JvmName("isForegroundValue")
    val isForeground: Boolean
        get() = isAppVisible

    fun isForeground(): Boolean = isAppVisible

    /** Marks a page class, optionally with the page it leads to, while a flow runs through it. */
    fun track(clazz: Class<*>, target: Class<*>? = null) {
        tracked[clazz] = target
    }

    fun untrack(clazz: Class<*>) {
        tracked.remove(clazz)
    }

    /** Remembers the page that was on top when the session was dropped. */
    fun recordTopActivity(clazz: Class<*>) {
        recordedTopActivity = clazz
    }

    // ---- the build environment: a debuggable build is a test build ----

    fun isDebug(): Boolean =
        config.debug || (contextRef?.get()?.applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_DEBUGGABLE != 0

    fun isPublishEnv(): Boolean = !isDebug()

    fun isProduction(): Boolean = isPublishEnv()

    fun isTestEnv(): Boolean = !isProduction()

    fun isFlagEnabled(): Boolean = isDebug()

    fun getEnv(): String = if (isProduction()) "production" else "test"
}
