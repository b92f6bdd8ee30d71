/*
 * Passes only the system locale-change action on to AppConfig.onLocaleChanged.
 */
package com.ixradex.data.translation.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.translate.AppConfig

/**
 * 用于监听系统变更语言的事件
 */
class LocalChangedBroadcast : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent gives a null action, which matches no branch and so does nothing.
        when (intent?.action) {
            Intent.ACTION_LOCALE_CHANGED -> {

                actionChange()
            }
        }
    }

    private fun actionChange() {
        AppConfig.onLocaleChanged()

    }

}
