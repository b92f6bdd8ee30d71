package picker

import android.app.Activity
import android.content.Context
import app.logging2.AppLogger
import navigation.ActivityRequest
import pick.PickRequests
import router.Router

/**
 * Opens the media selector (route "/media/select") or the camera ("/media/camera") for a pick request; its files go to
 * filesDir/folder().
 */
class PickerLauncher private constructor() {
    fun folder(): String = "pick"

    companion object {
        private val INSTANCE by lazy { PickerLauncher() }
        private var appContext: Context? = null

        /** The app's context, handed in at start; the picked files go under its filesDir/folder(). */
        fun attach(context: Context) {
            appContext = context.applicationContext
        }
        val logger get() = AppLogger.getLogger()

        @JvmStatic
        fun instance(): PickerLauncher = INSTANCE

        /** activity: the activity or fragment that gets the result (request code 999). */
        fun launch(activity: Any, request: PickRequests) {
            // A pick-only request takes a photo with the camera; others open the selector.
            val build = if (request.isPickOnly()) Router.build("/media/camera")
            else Router.build("/media/select")
                .withParam("media_type", request.getType())
                .withParam("pick_type", "pick_only_request")
            build.withParam("is_crop", request.isCrop())
            request.getCropConfig()?.let { build.withParam("crop_config", it) }
            build.withRequest(ActivityRequest(requestCode = 999, host = activity)).navigate()
        }
    }
}
