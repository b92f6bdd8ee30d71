package app.dorlenor

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback

/**
 * Picks files for a web page's file input: opens the system picker for the asked type and hands
 * the chosen files (or none, when cancelled) back to the page's callback.
 */
class WebFileChooser(private val activity: Activity) {

    private var callback: ValueCallback<Array<Uri>>? = null

    fun startChoose(callback: ValueCallback<Array<Uri>>?, allowMultiple: Boolean, mime: String?) {
        // A pending callback must get an answer before a new choice starts, or the page's input
        // stays blocked.
        this.callback?.onReceiveValue(null)
        this.callback = callback
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType(if (mime.isNullOrBlank()) "*/*" else mime)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple)
        try {
            activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE)
        } catch (e: Exception) {
            this.callback?.onReceiveValue(null)
            this.callback = null
        }
    }

    fun handleResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CODE) return
        val uris = if (resultCode == Activity.RESULT_OK && data != null) {
            val clip = data.clipData
            if (clip != null) {
                Array(clip.itemCount) { clip.getItemAt(it).uri }
            } else {
                data.data?.let { arrayOf(it) }
            }
        } else {
            null
        }
        callback?.onReceiveValue(uris)
        callback = null
    }

    companion object {
        const val REQUEST_CODE = 0x5f1c
    }
}
