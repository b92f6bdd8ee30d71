// Stand-in for the camera SDK's factory (no registry serves it): makes the stand-in camera; the
// frame processor is kept by nobody, since no frames come.
package camerafactory

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import camera.MediaCamera
import camera.MediaConfig
import processing.Processor

object MediaCameraFactory {
    @Suppress("UNUSED_PARAMETER")
    fun create(context: Context, owner: LifecycleOwner, processor: Processor, config: MediaConfig) = MediaCamera(config)
}
