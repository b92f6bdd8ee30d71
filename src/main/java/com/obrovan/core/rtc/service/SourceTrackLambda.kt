/*
 * Builds a lambda that puts the given source into the map.
 */
package com.obrovan.core.rtc.service

fun sourceTrackLambda(source: String): (HashMap<String, Any>) -> Unit {
    return { map ->
        map["source"] = source
    }
}
