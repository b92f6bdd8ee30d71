package app.messageswipe.model

/**
 * 问候语信息
 */
data class GreetingInfo(
    var type: Int = 0,//问候语类型
    val message: String? = null,
    val url: String? = null,
    val audioDuration: Int? = null,
)
