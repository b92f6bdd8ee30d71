// Stand-in for the SensorsData analytics SDK (com.sensorsdata.analytics.android, not served by the
// registry). Tracking calls record their events locally: each event, a name and its properties, is
// written to the log and kept in a bounded in-memory list; nothing is sent over the network.
package com.sensorsdata.analytics.android.sdk

import android.util.Log
import android.view.View
import org.json.JSONObject
import java.util.Collections
import java.util.WeakHashMap

class SensorsDataAPI private constructor() {

    /** An event recorded by a tracking call. */
    class Event(val name: String, val properties: JSONObject) {
        override fun toString() = "$name $properties"
    }

    private val recorded = ArrayList<Event>()
    private val viewProperties = Collections.synchronizedMap(WeakHashMap<View, JSONObject>())
    private val ignoredViews = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap<View, Boolean>()))

    /** The events recorded so far, oldest first (at most MAX_EVENTS). */
    val events: List<Event> get() = synchronized(recorded) { ArrayList(recorded) }

    fun track(eventName: String?, properties: JSONObject?) {
        val event = Event(eventName.toString(), JSONObject((properties ?: JSONObject()).toString()))
        synchronized(recorded) {
            if (recorded.size == MAX_EVENTS) recorded.removeAt(0)
            recorded.add(event)
        }
        Log.i(TAG, "track :: $event")
    }

    /** Properties that every click on this view carries. */
    fun setViewProperties(view: View?, properties: JSONObject?) {
        if (view == null || properties == null) return
        viewProperties[view] = properties
    }

    /** Clicks on this view are not recorded. */
    fun ignoreView(view: View?) {
        if (view != null) ignoredViews.add(view)
    }

    fun isViewIgnored(view: View): Boolean = view in ignoredViews

    @JvmOverloads
    fun trackViewAppClick(view: View?, properties: JSONObject? = null) {
        if (view == null || isViewIgnored(view)) return
        val props = JSONObject()
        props.put("\$element_type", view.javaClass.simpleName)
        if (view.id != View.NO_ID) {
            val name = runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()
            props.put("\$element_id", name ?: view.id.toString())
        }
        (view.context)?.let { props.put("\$screen_name", it.javaClass.name) }
        viewProperties[view]?.let { merge(props, it) }
        properties?.let { merge(props, it) }
        track("\$AppClick", props)
    }

    private fun merge(into: JSONObject, from: JSONObject) {
        val keys = from.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            into.put(key, from.opt(key))
        }
    }

    companion object {
        private const val TAG = "SensorsDataAPI"
        const val MAX_EVENTS = 500
        private val instance = SensorsDataAPI()

        @JvmStatic
        fun sharedInstance(): SensorsDataAPI = instance
    }
}
