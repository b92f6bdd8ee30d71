/*
 * Holds one shared audio player, which is built from the application context on first read and
 * dropped on release or when an observed lifecycle is destroyed.
 */
package app.audio

import android.annotation.SuppressLint
import androidx.lifecycle.LifecycleOwner
import app.storage.AppContextHolder as AppContextProvider
import com.pelvinix.ixradex.feature.message.detail.view.audio.AudioPlayer

object AudioPlayerHolder : LifecycleLogger {

    @SuppressLint("StaticFieldLeak")
    private var audioPlayer: AudioPlayer? = null

    val player: AudioPlayer?
        get() {
            // While no context is available, this returns null. After a release, the next read
            // builds a new player.
            if (audioPlayer == null){
                AppContextProvider.getContext()?.let {
                    audioPlayer = AudioPlayer(it)
                }
            }
            return audioPlayer
        }

    fun release() {
        audioPlayer?.release()
        audioPlayer = null
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super<LifecycleLogger>.onDestroy(owner)
        release()
    }
}
