// Stand-in for PictureSelector's selection helper (com.luck.picture.lib, not served by the
// registry). It opens the system's document picker for photos (or photos and videos) with the
// caller's request code; the caller reads the result in onActivityResult through
// PictureSelector.obtainMultipleResult or getSelectedImages. The system picker has no camera entry,
// so the camera listener is only kept until reset.
package com.luck.picture.lib

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment

object MediaSelectUtil {
    private var cameraListener: ((Context) -> Boolean)? = null

    @JvmStatic
    fun selectPhotoAndVideos(activity: Activity, requestCode: Int, maxCount: Int, includeVideo: Boolean) {
        PictureSelector.appContext = activity.applicationContext
        activity.startActivityForResult(pickIntent(maxCount, includeVideo), requestCode)
    }

    @JvmStatic
    fun selectPhotoAndVideos(fragment: Fragment, requestCode: Int, maxCount: Int, includeVideo: Boolean) {
        PictureSelector.appContext = fragment.requireContext().applicationContext
        fragment.startActivityForResult(pickIntent(maxCount, includeVideo), requestCode)
    }

    @JvmStatic
    @JvmOverloads
    fun selectPhotos(
        activity: Activity,
        requestCode: Int,
        maxCount: Int,
        cameraEnabled: Boolean = true,
        onCameraClick: ((Context) -> Boolean)? = null
    ) {
        cameraListener = if (cameraEnabled) onCameraClick else null
        PictureSelector.appContext = activity.applicationContext
        activity.startActivityForResult(pickIntent(maxCount, false), requestCode)
    }

    /** The file paths of the images picked, in order. */
    @JvmStatic
    fun getSelectedImages(data: Intent?): List<String> =
        PictureSelector.obtainMultipleResult(data).map { if (it.isCompressed) it.compressPath ?: it.path else it.path }

    @JvmStatic
    fun resetCameraSelectListener() {
        cameraListener = null
    }

    private fun pickIntent(maxCount: Int, includeVideo: Boolean): Intent =
        Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            if (includeVideo) {
                type = "*/*"
                putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
            } else {
                type = "image/*"
            }
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1)
        }
}
