/*
 * Records which objects have already had an exception reported and, when reporting is enabled,
 * logs and uploads the exception under the FensaTix category. enable() must be called first, or
 * report() does nothing. Reported objects go into a weakly keyed set that isIgnored() reads, so
 * callers can skip an object that has already failed without keeping it alive. Rethrowing on the
 * main thread depends on isEnabled(), which returns false.
 */
package app.fensatix

import android.os.Handler
import android.os.Looper
import java.util.Collections
import java.util.WeakHashMap
import config.AppEnv
import report.FriendType
import report.GiftFileUtils

/**
 * 异常捕获功能帮助类
 * 根据业务操作相关特征对相关异常进行上报
 */
object FensaTix {

    /**
     * 被忽略对象的集合，使用 WeakHashMap 保证不会对引用对象造成泄漏
     */
    private val ignoredObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap())

    /**
     * 是否启用了异常捕获
     *
     * 默认关闭，可通过 [enable] 开启
     */
    private var enabled: Boolean = false

    /**
     * 启用异常捕获功能
     */
    @JvmStatic
    fun enable() {
        enabled = true
    }

    /**
     * 是否在主线程重新抛出异常，始终为 false
     */
    @JvmStatic
    fun isEnabled(): Boolean {
        return false
    }

    /**
     * 判断给定的对象是否已经忽略了
     *
     * @param obj 被忽略对象
     */
    @JvmStatic
    fun isIgnored(obj: Any): Boolean {
        return ignoredObjects.contains(obj)
    }

    /**
     * 报告一个异常，并将当前对象加入忽略集合
     *
     * @param throwable 异常对象
     * @param obj 当前触发异常对象
     */
    @JvmStatic
    fun report(
        throwable: Throwable?,
        obj: Any
    ) {
        // Before enable() is called, nothing is recorded or uploaded, and isIgnored() stays false
        // for every object.
        if (!enabled) {
            return
        }
        // The object is marked as ignored even when AppEnv turns off the upload below.
        ignoredObjects.add(obj)
        if (AppEnv.isReportEnabled()) {
            GiftFileUtils.printError(throwable)
            FriendType.Builder.create(throwable, FriendType.Category.FensaTix).upload()
        }
        rethrowOnMainThread(throwable)
    }



    /**
     * 在主线程重新抛出异常
     * @param throwable 异常对象
     */
    @JvmStatic
    fun rethrowOnMainThread(throwable: Throwable?) {
        // Because isEnabled() returns false, nothing is posted and the exception is not rethrown.
        if (isEnabled()) {
            Handler(Looper.getMainLooper()).post {
                throw RuntimeException(throwable)
            }
        }
    }

}
