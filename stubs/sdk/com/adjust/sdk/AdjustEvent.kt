// Stand-in for the Adjust SDK: an event to track, with its callback parameters.
package com.adjust.sdk

class AdjustEvent(val eventToken: String) {
    val callbackParameters: MutableMap<String, String?> = LinkedHashMap()

    fun addCallbackParameter(key: String, value: String?) {
        callbackParameters[key] = value
    }
}
