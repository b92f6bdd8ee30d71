package faceprocessor

/** The outcome of one face processor operation: its code (0 is success), message, scene and extras. */
data class ProcessorState(
    val code: Int = 0,
    val message: String = "",
    val scene: String = "",
    val giftUuid: String = "",
    val extras: Map<String, String> = emptyMap()
)
