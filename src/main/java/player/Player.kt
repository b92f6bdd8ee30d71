/*
 * Playback contract for a video player rendering to a texture or surface view, with looping, mute,
 * seeking and listener callbacks.
 */
package player

import android.view.SurfaceView
import android.view.TextureView
import app.shader.ShaderProvider

interface Player {
    fun play(autoPlay: Boolean = false)
    fun prepare()
    fun pause()
    fun resume()
    fun stop()
    fun isPlaying() : Boolean
    fun getDuration(): Long
    fun seekTo(time: Long)
    fun setLooping(looping: Boolean)
    fun setMuted(muted: Boolean)
    fun setTextureView(textureView: TextureView?)
    fun setSurfaceView(surfaceView: SurfaceView?)
    /**
     * By default type is 1, looping is on and there are no shaders. The shader list is passed
     * along with the source.
     */
    fun setVideoSource(url: String, type: Int = 1, loop: Boolean = true, shaderList: List<ShaderProvider> = emptyList())
    fun addListener(listener: PlayerListener)
    fun reset()
    fun destroy()
}
