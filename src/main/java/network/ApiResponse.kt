package network

/**
 * The server's answer to an ApiCall: the envelope's code, its error text (error, else msg), its
 * data and token, and the HTTP status. Success needs both an HTTP 2xx and code 0.
 */
class ApiResponse<T>(
    val code: Int,
    val errorMessage: String?,
    val data: T?,
    val token: String? = null,
    val httpCode: Int = 200
) {
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = httpCode in 200..299 && code == 0

    fun isSuccess(): Boolean = isSuccess

    fun body(): T? = data

    /** The error text, under the name the repositories read. */
    val message: String? get() = errorMessage

    override fun toString(): String = "ApiResponse(code=$code, error=$errorMessage, http=$httpCode, data=$data)"
}
