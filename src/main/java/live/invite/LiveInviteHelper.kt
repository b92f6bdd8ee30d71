/*
 * Wraps one shared invite-dialog scheduler behind start, stop, reset and show calls, logging each
 * action. Start and stop check the scheduler's running state first, so a repeated call is logged
 * and skipped rather than reissued. Reset and show act whether or not the scheduler is running.
 */
package live.invite

import app.logging2.AppLogger as AppLoggerProvider
import com.ixradex.feature.live.api.bean.LiveInviteData
import com.ixradex.feature.live.api.invite.InviteDialogScheduler

/**
 *
 * 邀约类的辅助类：封装逻辑
 *
 */
object LiveInviteHelper {
    private val TAG = LiveInviteHelper::class.java.simpleName
    /**
     * Created once with the object, so every caller drives the same scheduler instance and its
     * running state.
     */
    private val inviteService = InviteDialogScheduler()

    /**
     * 启动邀约service
     */
    fun startService() {
        if (!inviteService.isRunning()) {
            AppLoggerProvider.getLogger().logInfo(TAG, "start :: service = ${inviteService::class.java.simpleName}")
            inviteService.start()
        } else {
            AppLoggerProvider.getLogger().logInfo(TAG, "start :: service already running, skipped")
        }
    }

    /**
     * 停止邀约service
     */
    fun stopService() {
        if (inviteService.isRunning()) {
            AppLoggerProvider.getLogger().logInfo(TAG, "stop :: stop service ${inviteService::class.java.simpleName}")
            inviteService.stop()
        } else {
            AppLoggerProvider.getLogger().logInfo(TAG, "stop :: no service running")
        }
    }

    /**
     * 重置邀约service
     */
    fun resetService() {
        AppLoggerProvider.getLogger().logInfo(TAG, "reset :: reset service ${inviteService::class.java.simpleName}")
        // Resets the interval and drops the pending invite but leaves the running state unchanged,
        // so a running scheduler keeps running after this.
        inviteService.resetInterval()
        inviteService.clearPendingInvite()
    }

    /**
     * 检查并显示等待中的邀约
     */
    fun checkAndShowTopInvite() {
        // 触顶邀约
        AppLoggerProvider.getLogger().logInfo(TAG, "top_invite -> checkAndShowTopInviteWhenResume ::")
        // Shows the top dialog only when pending invite data exists; this method itself does not
        // clear that data.
        inviteService.pendingInviteData
            ?.let { inviteService.showInviteTopDialog(it) }
    }
}
