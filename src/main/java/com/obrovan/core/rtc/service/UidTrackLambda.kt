/*
 * Builds a lambda that stores the given uid as a string.
 */
package com.obrovan.core.rtc.service

fun uidTrackLambda(uid: Int): (HashMap<String, Any>) -> Unit {
    return { map ->
        map["uid"] = uid.toString()
    }
}
