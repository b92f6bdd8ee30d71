package integrity

/**
 * Token 请求结果
 */
data class TokenResult(
    val token: String,
    val timestamp: Long,
    val status: TokenStatus
)
