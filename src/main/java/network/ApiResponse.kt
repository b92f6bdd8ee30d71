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
    val httpCode: Int = 200,
    private val raw: okhttp3.Response? = null
) {
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = httpCode in 200..299 && code == 0

    fun isSuccess(): Boolean = isSuccess

    fun body(): T? = data

    @get:JvmName("isOkValue")
    val isOk: Boolean
        get() = isSuccess

    fun isOk(): Boolean = isSuccess

    /** The envelope's error text. */
    val message: String?
        get() = errorMessage

    fun message(): String? = errorMessage

    /** The answer when it isn't a success (its message is the error text), else null. */
    val errorBody: ApiResponse<T>?
        get() = if (isSuccess) null else this

    fun errorBody(): ApiResponse<T>? = errorBody

    fun data(): T? = data

    fun isSuccessful(): Boolean = isSuccess

    /** The HTTP response the envelope came in, when it came from the network. */
    fun rawResponse(): okhttp3.Response? = raw

    override fun toString(): String = "ApiResponse(code=$code, error=$errorMessage, http=$httpCode, data=$data)"
}
