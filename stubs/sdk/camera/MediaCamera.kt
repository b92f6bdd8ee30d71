// Stand-in for the camera SDK's capture camera (a device layer no registry serves): keeps the
// facing, preview view and recording state it is given; with no camera device behind it, a photo
// is never taken (the callback answers false) and a recording writes no file.
package camera

import android.view.View
import media.format.CameraFacing

/** The camera's size of picture and video. */
data class MediaConfig(val width: Int, val height: Int)

/** What a recording reports: the seconds recorded, its start and its end. */
interface RecordCallback {
    fun onProgress(second: Long)
    fun onPrepared()
    fun onStop()
}

class MediaCamera(val config: MediaConfig) {
    private var facing = CameraFacing.BACK
    private var previewView: View? = null
    private var recording: RecordCallback? = null

    fun isRecording() = recording != null

    fun getCameraFacing() = facing

    fun setFacing(facing: CameraFacing) {
        this.facing = facing
    }

    fun setPreviewView(view: View) {
        previewView = view
    }

    fun startPreview() {}

    fun takePhoto(path: String, callback: (Boolean, String?, Exception?) -> Unit) =
        callback(false, path, IllegalStateException("no camera device"))

    fun startRecording(path: String, callback: RecordCallback) {
        recording = callback
        callback.onPrepared()
    }

    fun stopRecording() {
        recording?.onStop()
        recording = null
    }

    fun stop() {
        recording = null
        previewView = null
    }
}
