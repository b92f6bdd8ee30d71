/*
 * Declares entry points for taking a photo and for picking media from either a fragment or an
 * activity.
 */
package app.media

import android.app.Activity
import androidx.fragment.app.Fragment
import app.pick.PickRequests

interface MediaPicker {

    fun launchCamera(activity: Any, request: PickRequests)
    fun pickFromFragment(fragment: Fragment, request: PickRequests)
    fun pickFromActivity(activity: Activity, request: PickRequests)
}
