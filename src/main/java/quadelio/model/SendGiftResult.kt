package quadelio.model

/** What a send gave: the gold left (-1 on failure) and the effects the server asks for. */
data class SendGiftResult(
    val success: Boolean,
    val leftGold: Int,
    /** False only when the server refused the gift itself (code 501001). */
    val reportFailure: Boolean,
    val extra: SendGiftExtra? = null
)

/** addon: extra count the server granted; playSound/playShock: the lucky-box feedback. */
data class SendGiftExtra(
    val addon: Int = 0,
    val playSound: Boolean = false,
    val playShock: Boolean = false
)
