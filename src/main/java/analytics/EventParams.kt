package analytics

/** A field of a tracked event, for the track blocks that name their fields with param. */
fun HashMap<String, Any?>.param(key: String, value: Any?) {
    put(key, value)
}

/** A field of a reported metric; a missing value is left out. */
fun HashMap<String, Any>.addEventParams(key: String, value: Any?) {
    if (value != null) put(key, value)
}
