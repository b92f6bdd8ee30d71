/*
 * Wraps the map's "event" entry in an `EventData` and passes it to `MonitorManager.arrangeData`; a
 * null map records nothing.
 */
package com.obrovan.apm.core.tools.monitor.jobs.event

import com.obrovan.apm.core.tools.monitor.MonitorManager

object EventHelper {

    fun recordData(map: Map<String, String>?) {
        map?.let {
            val eventData = EventData()
            eventData.event = map["event"]
            MonitorManager.arrangeData(eventData)
        }
    }

}
