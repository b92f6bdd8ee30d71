package utils

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.os.Looper
import android.os.Process
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

/**
 * Liveness checks for activities, fragments and contexts before touching their UI, and the
 * process/app facts the initializers branch on.
 */
object LifecycleUtils {

    /** An activity that is neither finishing nor destroyed. */
    @JvmStatic
    fun isAlive(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed

    /** A fragment whose host activity is alive and which is not detached, removed or destroyed. */
    @JvmStatic
    fun isAlive(fragment: Fragment?): Boolean {
        if (fragment == null || fragment.isDetached || fragment.isRemoving) return false
        if (fragment.lifecycle.currentState == Lifecycle.State.DESTROYED) return false
        return isAlive(fragment.activity)
    }

    /** The activity behind a context must be alive; a context without one (the application) is. */
    @JvmStatic
    fun isAlive(context: Context?): Boolean {
        val activity = findActivity(context ?: return false)
        return activity == null || isAlive(activity)
    }

    @JvmStatic
    fun isActive(activity: Activity?): Boolean = isAlive(activity)

    @JvmStatic
    fun isActive(fragment: Fragment?): Boolean = isAlive(fragment)

    @JvmStatic
    fun isActive(context: Context?): Boolean = isAlive(context)

    @JvmStatic
    fun isSafe(fragment: Fragment?): Boolean = isAlive(fragment)

    @JvmStatic
    fun isValid(fragment: Fragment?): Boolean = isAlive(fragment)

    @JvmStatic
    fun isAvailable(fragment: Fragment?): Boolean = isAlive(fragment)

    @JvmStatic
    fun isAvailable(context: Context?): Boolean = isAlive(context)

    @JvmStatic
    fun isFragmentAlive(fragment: Fragment?): Boolean = isAlive(fragment)

    @JvmStatic
    fun isFragmentActive(fragment: Fragment?): Boolean = isAlive(fragment)

    @JvmStatic
    fun isFragmentValid(fragment: Fragment?): Boolean = isAlive(fragment)

    /** Alive, attached and with a view to draw on. */
    @JvmStatic
    fun canUpdateUi(fragment: Fragment?): Boolean =
        isAlive(fragment) && fragment!!.isAdded && fragment.view != null

    @JvmStatic
    fun isContextAlive(context: Context?): Boolean = isAlive(context)

    @JvmStatic
    fun isContextValid(context: Context?): Boolean = isAlive(context)

    @JvmStatic
    fun isActivityAlive(context: Context?): Boolean = isAlive(context)

    /** The app's own (main) process is the one whose background work may run. */
    @JvmStatic
    fun isAppAlive(context: Context?): Boolean = context != null && isMainProcess(context)

    @JvmStatic
    fun isMainProcess(context: Context?): Boolean {
        if (context == null) return false
        val name = getProcessName(context)
        return name == null || name == context.applicationContext.packageName
    }

    @JvmStatic
    fun isMainThread(context: Context? = null): Boolean = Looper.myLooper() == Looper.getMainLooper()

    @JvmStatic
    @JvmOverloads
    fun getProcessName(context: Context? = null): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Application.getProcessName()
        val manager = context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return null
        val pid = Process.myPid()
        return manager.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
    }

    @JvmStatic
    fun processName(): String? = getProcessName()

    @JvmStatic
    fun currentProcessName(): String? = getProcessName()

    @JvmStatic
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    private fun findActivity(context: Context): Activity? {
        var current: Context? = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }
}
