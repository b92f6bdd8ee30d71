/*
 * A bound service that subscribes to NIM login-status changes while it is bound and logs them.
 * onBind looks up the NIM service in ImBusRegistry and adds the observer, and onDestroy removes
 * that same observer instance. If the registry has no NIM service, no listener is attached and the
 * service only returns its binder.
 */
package com.obrovan.core.im

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

import app.model.ImChannelType
import model.LoginStatus

import listener3.ValueCallback2

import app.im.ImBusRegistry
import provider.ImLoggerProvider

class ImDaemonService : Service() {
    /**
     * A plain Binder with no methods of its own; clients receive it only as a connection handle.
     */
    val binder = Binder()
    private val tag = ImDaemonService::class.java.simpleName

    /**
     * Sorts each status into three groups: online, kicked, and disconnected.
     */
    private inner class NimStatusObserver : ValueCallback2<LoginStatus>() {
        override fun onValue(`val`: LoginStatus?, channel: ImChannelType?) {
            // A null status, or one outside the listed values, matches no branch and does nothing.
            when (`val`) {
                in arrayOf(LoginStatus.LOGINED, LoginStatus.LOGINING) -> {
                    // 在线状态
                    ImLoggerProvider.get().logDebug(tag, "nimImObserver :: already login")
                }
                // Both kick reasons share one log line, so the log does not record which one
                // happened.
                LoginStatus.KICKOUT, LoginStatus.KICK_BY_OTHER_CLIENT -> {
                    // 账号被踢
                    ImLoggerProvider.get().logDebug(tag, "nimImObserver :: kickOut")
                }
                in arrayOf(
                    LoginStatus.UNLOGIN,
                    LoginStatus.INVALID,
                    LoginStatus.NET_BROKEN,
                    LoginStatus.FORBIDDEN,
                    LoginStatus.TIMEOUT
                ) -> {
                    // 断开链接
                }
            }
        }
    }

    /**
     * A single instance is kept so that removeUserListener in onDestroy receives the same object
     * that onBind added.
     */
    private val nimImObserver = NimStatusObserver()

    override fun onBind(intent: Intent?): IBinder? {
        ImLoggerProvider.get().logDebug(tag, "ImDaemonService :: onBind")
        // The lookup happens again on each call, and the safe call below skips registration when
        // no NIM service is registered.
        val nimImSdkService = ImBusRegistry.get(ImChannelType.NIM)
        nimImSdkService?.addUserListener(nimImObserver)
        return binder
    }

    override fun onDestroy() {
        ImLoggerProvider.get().logDebug(tag, "ImDaemonService :: onDestroy")
        val nimImSdkService = ImBusRegistry.get(ImChannelType.NIM)
        // The observer is removed before super.onDestroy, so it is unregistered while the service
        // is still live.
        nimImSdkService?.removeUserListener(nimImObserver)
        super.onDestroy()
    }

}
