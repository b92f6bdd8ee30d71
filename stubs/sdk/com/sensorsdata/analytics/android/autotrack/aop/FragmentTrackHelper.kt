// Stand-in for the SensorsData analytics SDK: the fragment hooks its build plugin puts in each
// fragment's lifecycle. A fragment that is resumed, visible to the user and not hidden records a
// page view ($AppViewScreen) locally, unless its class carries @SensorsDataIgnoreTrackAppViewScreen.
package com.sensorsdata.analytics.android.autotrack.aop

import android.os.Bundle
import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen
import org.json.JSONObject
import java.util.Collections
import java.util.WeakHashMap

object FragmentTrackHelper {
    private class State(var resumed: Boolean = false, var visibleHint: Boolean = true, var hidden: Boolean = false)

    private val states = Collections.synchronizedMap(WeakHashMap<Any, State>())

    private fun state(fragment: Any) = states.getOrPut(fragment) { State() }

    @JvmStatic
    fun onFragmentViewCreated(fragment: Any?, rootView: View?, savedInstanceState: Bundle?) {
        if (fragment != null) state(fragment)
    }

    @JvmStatic
    fun trackFragmentResume(fragment: Any?) {
        fragment ?: return
        val s = state(fragment)
        s.resumed = true
        trackIfShown(fragment, s)
    }

    @JvmStatic
    fun trackFragmentPause(fragment: Any?) {
        fragment ?: return
        state(fragment).resumed = false
    }

    @JvmStatic
    fun trackFragmentSetUserVisibleHint(fragment: Any?, isVisibleToUser: Boolean) {
        fragment ?: return
        val s = state(fragment)
        val becameVisible = isVisibleToUser && !s.visibleHint
        s.visibleHint = isVisibleToUser
        if (becameVisible) trackIfShown(fragment, s)
    }

    @JvmStatic
    fun trackOnHiddenChanged(fragment: Any?, hidden: Boolean) {
        fragment ?: return
        val s = state(fragment)
        val becameShown = !hidden && s.hidden
        s.hidden = hidden
        if (becameShown) trackIfShown(fragment, s)
    }

    private fun trackIfShown(fragment: Any, s: State) {
        if (!s.resumed || !s.visibleHint || s.hidden) return
        if (fragment.javaClass.isAnnotationPresent(SensorsDataIgnoreTrackAppViewScreen::class.java)) return
        SensorsDataAPI.sharedInstance().track(
            "\$AppViewScreen",
            JSONObject().put("\$screen_name", fragment.javaClass.name).put("\$title", fragment.javaClass.simpleName)
        )
    }
}
