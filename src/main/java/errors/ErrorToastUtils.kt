package errors

import android.content.Context
import android.widget.Toast
import com.google.gson.Gson
import com.obrovan.core.common.api.ApiResult
import com.pelvinix.ixradex.R
import network.ApiResponse

/**
 * Turns a failed request into the text the user sees and shows it as a toast. The failure may be
 * a Throwable, an ApiResponse, or a Retrofit Response whose error body is the server's
 * {code, error, msg} JSON; anything else, or a failure without text, shows the fallback text.
 */
object ErrorToastUtils {

    /** The server's error of a failed Retrofit response, or null when its body is no such JSON. */
    @JvmStatic
    fun parseError(context: Context?, response: Any?): ApiResult? {
        val text = (response as? retrofit2.Response<*>)?.errorBody()?.string() ?: return null
        return try {
            Gson().fromJson(text, ApiResult::class.java)
        } catch (e: RuntimeException) {
            null
        }
    }

    @JvmStatic
    fun fromResponse(response: Any?): ApiResult? = when (response) {
        is ApiResponse<*> -> ApiResult().apply {
            code = response.code
            error = response.errorMessage
        }
        else -> parseError(null, response)
    }

    @JvmStatic
    @JvmOverloads
    fun getErrorMessage(context: Context?, failure: Any?, fallback: String? = null): String {
        val text = when (failure) {
            is Throwable -> failure.message
            is ApiResponse<*> -> failure.errorMessage
            is retrofit2.Response<*> -> parseError(context, failure)?.let { it.error ?: it.errorDetail }
            else -> null
        }
        return text?.takeIf { it.isNotBlank() }
            ?: fallback?.takeIf { it.isNotBlank() }
            ?: context?.getString(R.string.error_request_failed).orEmpty()
    }

    @JvmStatic
    fun showResponseError(context: Context?, response: Any?) = show(context, getErrorMessage(context, response))

    @JvmStatic
    fun showErrorResponse(context: Context?, response: Any?) = showResponseError(context, response)

    @JvmStatic
    fun showThrowable(context: Context?, t: Throwable?) = show(context, getErrorMessage(context, t))

    @JvmStatic
    fun showErrorToast(context: Context?, t: Throwable?) = showThrowable(context, t)

    @JvmStatic
    fun handleFailure(context: Context?, t: Throwable?) = showThrowable(context, t)

    @JvmStatic
    fun showError(context: Context?, t: Throwable?, fallback: String?) =
        show(context, getErrorMessage(context, t, fallback))

    @JvmStatic
    fun showRequestError(context: Context?, t: Throwable?, fallback: String?) = showError(context, t, fallback)

    private fun show(context: Context?, message: String) {
        if (context != null && message.isNotBlank()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
}
