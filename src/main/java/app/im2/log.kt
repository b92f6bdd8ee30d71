package app.im2

import android.util.Log

/** The IM layer's log lines; remote marks a line the app would also report (here it goes to Logcat alike). */
@Suppress("ClassName")
internal object log {
    fun v(tag: String, msg: String, remote: Boolean = false) = Log.v(tag, msg)
    fun d(tag: String, msg: String, remote: Boolean = false) = Log.d(tag, msg)
    fun i(tag: String, msg: String, remote: Boolean = false) = Log.i(tag, msg)
    fun w(tag: String, msg: String, remote: Boolean = false) = Log.w(tag, msg)
    fun e(tag: String, msg: String, remote: Boolean = false) = Log.e(tag, msg)
    fun exception(tag: String, t: Throwable?, msg: String) = Log.e(tag, msg, t)
    fun verboseRemote(tag: String, msg: String, remote: Boolean) = v(tag, msg, remote)
    fun warnRemote(tag: String, msg: String, remote: Boolean) = w(tag, msg, remote)
    fun exceptionRemote(tag: String, t: Throwable?, msg: String, remote: Boolean) = exception(tag, t, msg)
}
