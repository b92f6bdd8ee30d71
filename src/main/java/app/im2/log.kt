package app.im2

/**
 * The short forms NimImService logs with, written to the "core:im:nim" channel (NimChannelHolder);
 * remote marks a line the channel also keeps for upload.
 */
@Suppress("ClassName")
internal object log {
    private val channel get() = NimChannelHolder.channel

    fun v(tag: String, msg: String) = channel.logVerbose(tag, msg)
    fun d(tag: String, msg: String, remote: Boolean = false) = channel.logDebugRemote(tag, msg, remote)
    fun i(tag: String, msg: String, remote: Boolean = false) = channel.logInfoRemote(tag, msg, remote)
    fun w(tag: String, msg: String) = channel.logWarn(tag, msg)
    fun e(tag: String, msg: String) = channel.logError(tag, msg)
    fun exception(tag: String, t: Throwable?, msg: String) = channel.logException(tag, t, msg)
    fun verboseRemote(tag: String, msg: String, remote: Boolean) = channel.logVerboseRemote(tag, msg, remote)
    fun warnRemote(tag: String, msg: String, remote: Boolean) = channel.logWarnRemote(tag, msg, remote)
    fun exceptionRemote(tag: String, t: Throwable?, msg: String, remote: Boolean) = channel.logExceptionRemote(tag, t, msg, remote)
}
