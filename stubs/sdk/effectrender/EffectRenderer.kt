// Stand-in for the effect renderers the app's effect views wrap (the SVGA player, the alpha-mp4
// and YYEVA video players, the composed and image effect renderers; none is served by the
// registry). A renderer is not rebuilt: this one draws nothing. It checks that there is something
// to play (a file that exists, or a url or asset name), records what it was given (name, in order),
// says the effect is showing, and says it ended after its duration (a looping effect runs until
// cancelled).
package effectrender

import android.util.Log
import android.view.View
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

class EffectRenderer(private val host: View) {
    private var done: Runnable? = null

    /**
     * Plays an effect: onError when there is nothing to play, else onShown, then onEnded after
     * durationMs (at least one frame) unless looping.
     */
    fun play(
        name: String,
        filePath: String?,
        url: String?,
        assetsName: String?,
        durationMs: Long,
        looping: Boolean,
        onShown: () -> Unit,
        onEnded: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        cancel()
        val error = when {
            !filePath.isNullOrBlank() -> if (File(filePath).isFile) null else IllegalStateException("no file $filePath")
            !url.isNullOrBlank() || !assetsName.isNullOrBlank() -> null
            else -> IllegalArgumentException("nothing to play")
        }
        if (error != null) {
            onError(error)
            return
        }
        played += name
        Log.i(TAG, "play :: $name, duration=$durationMs, looping=$looping")
        onShown()
        if (!looping) {
            val end = Runnable { done = null; onEnded() }
            done = end
            host.postDelayed(end, maxOf(durationMs, FRAME_MS))
        }
    }

    fun cancel() {
        done?.let { host.removeCallbacks(it) }
        done = null
    }

    companion object {
        private const val TAG = "EffectRenderer"
        private const val FRAME_MS = 16L

        /** The effects played so far, oldest first. */
        val played: MutableList<String> = CopyOnWriteArrayList()
    }
}
