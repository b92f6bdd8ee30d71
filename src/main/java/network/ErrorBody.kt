package network

/**
 * The answer an ApiCall hands its callback: the HTTP code, the parsed body of a 2xx answer, and
 * the error text of any other.
 */
class ErrorBody<T>(
    private val code: Int,
    private val body: T?,
    private val errorMessage: String? = null
) {
    fun code(): Int = code

    fun isSuccessful(): Boolean = code in 200..299

    fun body(): T? = body

    fun getBody(): T? = body

    fun errorMessage(): String = errorMessage.orEmpty()
}
