/*
 * Turns pick requests into Router navigations. The camera goes to /media/camera and both pick
 * calls go to /media/select. Each carries the request's options as parameters, uses request code
 * 999 and sets the caller as host. Crop options are added only for PickRequestBuilder requests,
 * and a count only for MultiPickRequest requests.
 */
package app.media

import android.app.Activity
import androidx.fragment.app.Fragment
import navigation.ActivityRequest
import app.pick.PickRequests
import router.Router

object RouterMediaPicker : MediaPicker {

    
    override fun launchCamera(activity: Any, request: PickRequests) {
        val build = Router.build("/media/camera")
            .withParam("is_compress", request.isCompress())
        
        // Only single-pick builders send crop settings; other request types open the camera
        // without them.
        if (request is PickRequests.PickRequestBuilder) {
            build.withParam("is_crop", request.isCrop())
            build.withParam("crop_config", request.getCropConfig())
        }

        build
            .withRequest(ActivityRequest(requestCode = 999, host = activity))
            .navigate()
    }


    override fun pickFromFragment(fragment: Fragment, request: PickRequests) {
        val build = Router.build("/media/select")
            .withParam("media_type", request.getType())
            .withParam("is_compress", request.isCompress())
            .withParam("has_camera", request.hasCamera())

        // The pick_type comes from whichever subtype matches, and a request of neither subtype
        // sends no pick_type, crop settings or count.
        if (request is PickRequests.PickRequestBuilder) {
            build.withParam("is_crop", request.isCrop())
            build.withParam("crop_config", request.getCropConfig())
            build.withParam("pick_type", "pick_only_request")
        }

        if (request is PickRequests.MultiPickRequest) {
            build.withParam("count", request.getCount())
            build.withParam("pick_type", "pick_multiple_request")
        }

        // The camera and both pick paths all use request code 999, so they share one result code.
        build
            .withRequest(ActivityRequest(requestCode = 999, host = fragment))
            .navigate()
    }

    /**
     * Sends the same parameters as pickFromFragment, with the activity as host.
     */
    override fun pickFromActivity(activity: Activity, request: PickRequests) {
        val build = Router.build("/media/select")
            .withParam("media_type", request.getType())
            .withParam("is_compress", request.isCompress())
            .withParam("has_camera", request.hasCamera())

        if (request is PickRequests.PickRequestBuilder) {
            build.withParam("is_crop", request.isCrop())
            build.withParam("crop_config", request.getCropConfig())
            build.withParam("pick_type", "pick_only_request")
        }

        if (request is PickRequests.MultiPickRequest) {
            build.withParam("count", request.getCount())
            build.withParam("pick_type", "pick_multiple_request")
        }

        build
            .withRequest(ActivityRequest(requestCode = 999, host = activity))
            .navigate()
    }
}
