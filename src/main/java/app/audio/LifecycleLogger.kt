/*
 * Gives lifecycle observers default callbacks that log each event under the implementing class's
 * simple name. An implementor that overrides a callback keeps that log line only if it calls the
 * super implementation, as the audio player holder does in its destroy handler.
 */
package app.audio

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import webview.config.LoggerFactory

interface LifecycleLogger : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        LoggerFactory.getLogger().logInfo(this.javaClass.simpleName, "LifecycleOwner__onCreate :: ")
    }

    override fun onStart(owner: LifecycleOwner) {
        LoggerFactory.getLogger().logInfo(this.javaClass.simpleName, "LifecycleOwner__onStart :: ")
    }

    override fun onStop(owner: LifecycleOwner) {
        LoggerFactory.getLogger().logInfo(this.javaClass.simpleName, "LifecycleOwner__onStop :: ")
    }

    override fun onPause(owner: LifecycleOwner) {
        LoggerFactory.getLogger().logInfo(this.javaClass.simpleName, "LifecycleOwner__onPause ::")
    }

    override fun onResume(owner: LifecycleOwner) {
        LoggerFactory.getLogger().logInfo(this.javaClass.simpleName, "LifecycleOwner__onResume ::")
    }

    override fun onDestroy(owner: LifecycleOwner) {
        LoggerFactory.getLogger().logInfo(this.javaClass.simpleName, "LifecycleOwner__onDestroy ::")
    }
}
