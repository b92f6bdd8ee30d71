package picker

import android.app.Activity
import android.content.Context
import app.logging2.AppLogger
import navigation.ActivityRequest
import pick.PickRequests
import router.Router

/**
 * Opens the media selector (route "/media/select") for a pick request; its files go to
 * filesDir/folder().
 */
class PickerLauncher private constructor() {
    fun folder(): String = "pick"

    companion object {
        private val INSTANCE by lazy { PickerLauncher() }
        val logger get() = AppLogger.getLogger()

        @JvmStatic
        fun instance(): PickerLauncher = INSTANCE

        fun launch(activity: Activity, request: PickRequests) {
            val build = Router.build("/media/select")
                .withParam("media_type", request.getType())
                .withParam("is_crop", request.isCrop())
                .withParam("pick_type", "pick_only_request")
            request.getCropConfig()?.let { build.withParam("crop_config", it) }
            build.withRequest(ActivityRequest(requestCode = 999, host = activity)).navigate()
        }
    }
}
