/*
 * Implements MediaPreviewLauncher by starting activities from Intent extras. Image and video
 * preview both open UiKitMediaPreviewActivity with different extras. Cropping opens
 * UiKitJalteMexActivity through startActivityForResult, so the outcome arrives in the calling
 * activity's onActivityResult under the given requestCode.
 */
package jaltemex

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.obrovan.core.uikit.component.UiKitJalteMexActivity
import com.obrovan.core.uikit.component.UiKitMediaPreviewActivity
import java.util.ArrayList

class MediaPreviewLauncherImpl: MediaPreviewLauncher {
    override fun launchImagePreview(context: Context, position: Int, vararg imageUrls: String) {
        val intent = Intent(context, UiKitMediaPreviewActivity::class.java)
        // The vararg array is copied into an ArrayList because putStringArrayListExtra only
        // accepts ArrayList<String>.
        intent.putStringArrayListExtra("imgList", ArrayList(imageUrls.toList()))
        intent.putExtra("position", position)
        context.startActivity(intent)
    }

    override fun launchCrop(activity: Activity, requestCode: Int, request: CropOptions) {
        activity.startActivityForResult(createCropIntent(activity, request), requestCode);
    }

    override fun launchVideoPreview(context: Context, videoPath: String) {
        val intent = Intent(context, UiKitMediaPreviewActivity::class.java).apply {
            putExtra("video_path", videoPath)
        }
        context.startActivity(intent)
    }

    /**
     * The extra keys and value types, with aspect as Float and max_file_size as Long, must match
     * what the crop activity reads, or it will see default values instead.
     */
    private fun createCropIntent(context: Context, request: CropOptions): Intent {
        return Intent(context, UiKitJalteMexActivity::class.java).apply {
            putExtra("input_uri", request.inputUri)
            putExtra("output_uri", request.outputUri)
            putExtra("format", request.format)
            putExtra("quality", request.quality)
            putExtra("aspect", request.aspect)
            putExtra("max_width", request.maxWidth)
            putExtra("max_height", request.maxHeight)
            putExtra("max_file_size", request.maxFileSize)
            putExtra("enable_rotate", request.enableRotate)
            putExtra("enable_scale", request.enableScale)
        }
    }
}
