/*
 * Watches the MediaStore image tables for new screenshots and passes each one to registered
 * listeners. startDetect checks image-read permission, then registers two ScreenShotObserver
 * instances, one on the internal and one on the external images URI. Both observers share the same
 * start time and call back into dispatchIfNew, which passes each path on once until stopDetect
 * unregisters the observers and clears that record. Every permission check, start and stop is
 * reported to Analytics, with 0 for success and 1 for failure.
 */
package screenshot

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import app.storage.AppContextHolder
import analytics.Analytics
import java.util.concurrent.CopyOnWriteArrayList

@SuppressLint("StaticFieldLeak")
/**
 * Singleton object to detect screenshot events from content observer.
 * @see ScreenShotListener for callback
 */
object ScreenShotDetector{
    /**
     * Returns the object itself, for callers that use an instance accessor.
     */
    val instance get() = this

    /**
     * Cut-off handed to the observers: images dated at or before it are ignored. stopDetect resets
     * it to 0.
     */
    private var lastDetectTime: Long = 0
    private var internalObserver: ScreenShotObserver? = null
    private var externalObserver: ScreenShotObserver? = null
    /**
     * Read from AppContextHolder on each access, while contentResolver below keeps the resolver
     * obtained on first use.
     */
    private val context get() = AppContextHolder.get().applicationContext
    private val contentResolver by lazy { context.contentResolver }
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Copy-on-write, so a listener may add or remove listeners inside onScreenShot without
     * disturbing the dispatch in progress.
     */
    private val listeners = CopyOnWriteArrayList<ScreenShotListener>()
    /**
     * Paths already dispatched. Both observers feed this one map, so an image reported through
     * both URIs, or by repeated change events, reaches listeners once.
     */
    private val handledPaths = mutableMapOf<String, Boolean>()
    fun addListener(listener: ScreenShotListener) {
        // The contains check keeps a listener from being registered, and called, twice.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: ScreenShotListener) {
        listeners.remove(listener)
    }

    /**
     * Reached from observer callbacks, which arrive through mainHandler, so this runs on the main
     * thread.
     */
    private fun dispatchIfNew(info: ScreenShotInfo) {
        if (handledPaths[info.path] == true) return
        handledPaths[info.path] = true
        notifyListeners(info)
    }

    /**
     * Public, so a caller can push an info straight to listeners, bypassing the per-path check.
     */
    fun notifyListeners(screenShotInfo: ScreenShotInfo) {
        listeners.forEach { it.onScreenShot(screenShotInfo) }
    }

    private val hasStoragePermission: Boolean
        get() {
            // API 33 and above need READ_MEDIA_IMAGES, and earlier versions need
            // READ_EXTERNAL_STORAGE.
            val perm = if (android.os.Build.VERSION.SDK_INT >= 33)
                android.Manifest.permission.READ_MEDIA_IMAGES
            else
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            return androidx.core.content.ContextCompat.checkSelfPermission(
                context, perm
            ) == android.content.pm.PackageManager.PERMISSION_GRANTED
        }


    /**
     * Start listen screenshot.
     */
    fun startDetect(scene: String) {

        // Without the permission, no observer is registered and the monitor records 1. A granted
        // permission records 0 and continues.
        if (!hasStoragePermission) {
            Analytics.apm().trackApmMonitor("/screen_shot_detector", "check_permission", "1") {
                put("scene", scene)
            }
            return // 若無讀取相簿權限，省略後續動作
        } else {
            Analytics.apm().trackApmMonitor("/screen_shot_detector", "check_permission", "0") {
                put("scene", scene)
            }
        }

        // Any exception from building or registering the observers is caught and reported as
        // start_detect 1 instead of propagating.
        runCatching {
            lastDetectTime = System.currentTimeMillis()
            // Both observers get the same start time, so they apply the same freshness cut-off.
            internalObserver = ScreenShotObserver(context, lastDetectTime, mainHandler, ::dispatchIfNew)
            externalObserver = ScreenShotObserver(context, lastDetectTime, mainHandler, ::dispatchIfNew)
            internalObserver?.let {
                // Content changes in the subtree of the registered URI are observed too.
                contentResolver.registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, it)
            }
            externalObserver?.let {
                contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, it)
            }
        }
            .onSuccess {
                Analytics.apm().trackApmMonitor("/screen_shot_detector", "start_detect", "0") {
                    put("scene", scene)
                }
            }
            .onFailure {
                Analytics.apm().trackApmMonitor("/screen_shot_detector", "start_detect", "1") {
                    put("scene", scene)
                }
            }

    }

    /**
     * Stop listen screenshot.
     */
    fun stopDetect(scene: String) {
        // Each observer is set to null after it is unregistered, so a second stop call skips it.
        runCatching {
            // Stops listening database 'images' table update.
            internalObserver?.let {
                contentResolver.unregisterContentObserver(it)
                internalObserver = null
            }
            externalObserver?.let {
                contentResolver.unregisterContentObserver(it)
                externalObserver = null
            }
            // Clearing handledPaths lets a path seen before this stop be dispatched again after
            // the next startDetect.
            lastDetectTime = 0
            handledPaths.clear()
        }
            .onSuccess {
                Analytics.apm().trackApmMonitor("/screen_shot_detector", "stop_detect", "0") {
                    put("scene", scene)
                }
            }
            .onFailure {
                Analytics.apm().trackApmMonitor("/screen_shot_detector", "stop_detect", "1") {
                    put("scene", scene)
                }
            }
    }
}
