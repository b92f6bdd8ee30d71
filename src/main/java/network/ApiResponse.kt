package network

/**
 * The server's answer to an ApiCall: the envelope's code, its error text (error, else msg), its
 * data and token, and the HTTP status. Success needs both an HTTP 2xx and code 0.
 */
class ApiResponse<T>(
    @get:JvmName("codeValue")
    val code: Int,
    val errorMessage: String?,
    @get:JvmName("dataValue")
    val data: T?,
    val token: String? = null,
    val httpCode: Int = 200,
    /** The answer's body as it came, and the HTTP response it came in. */
    val rawBody: String? = null,
    private val httpResponse: retrofit2.Response<*>? = null,
    private val raw: okhttp3.Response? = null
) {
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = httpCode in 200..299 && code == 0

    fun isSuccess(): Boolean = isSuccess

    fun body(): T? = data

    /** The error text, under the name the repositories read. */
    val message: String? get() = errorMessage

    fun getData(): T? = data

    fun getCode(): Int = code

    /** The envelope's code, under the name the error reports read. */
    val statusCode: Int get() = code

    fun code(): Int = code

    fun getError(): String? = errorMessage

    fun getErrorMsg(): String? = errorMessage

    fun getResponse(): retrofit2.Response<*>? = httpResponse

    /** The raw body, which callers keep for their error reports. */
    fun getExtras(): String? = rawBody

    @get:JvmName("isOkValue")
    val isOk: Boolean
        get() = isSuccess

    fun isOk(): Boolean = isSuccess

    fun message(): String? = errorMessage

    val msg: String? get() = errorMessage
    /** Shows the error text to the user. */
    fun showError() = toast.ToastHelper.show(errorMessage)

    /** The answer when it isn't a success (its message is the error text), else null. */
    val errorBody: ApiResponse<T>?
        get() = if (isSuccess) null else this

    fun errorBody(): ApiResponse<T>? = errorBody

    fun data(): T? = data

    fun isSuccessful(): Boolean = isSuccess

    @get:JvmName("isSuccessfulValue")
    val isSuccessful: Boolean
        get() = isSuccess

    /** The HTTP response the envelope came in, when it came from the network. */
    fun rawResponse(): okhttp3.Response? = raw

    override fun toString(): String = "ApiResponse(code=$code, error=$errorMessage, http=$httpCode, data=$data)"
}
