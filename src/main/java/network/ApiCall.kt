package network

import com.google.gson.Gson
import com.obrovan.base.network.legacy.bean.ResponseWrapper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * A request of an API interface (its methods return ApiCall<T>). The server answers with the
 * envelope {code, error, msg, data, token}; T is the type of data.
 */
class ApiCall<T> internal constructor(
    private val call: Call<ResponseBody>,
    private val dataType: Type
) {
    /** Runs the request on this thread; throws IOException when no answer comes. */
    fun execute(): ApiResponse<T> = read(call.execute())

    /**
     * Runs the request on this thread, like await: with onlySuccess an answer that isn't a success
     * gives null, and a failed request gives null. handleError is taken for the callers that name
     * it; errors are left to the caller.
     */
    @Suppress("UNUSED_PARAMETER")
    fun execute(onlySuccess: Boolean = true, handleError: Boolean = true, showErrorToast: Boolean = true): ApiResponse<T>? =
        try {
            read(call.clone().execute()).takeIf { !onlySuccess || it.isSuccess }
        } catch (e: IOException) {
            null
        }

    /** Runs the request without blocking and gives any answer; only a failed request gives null. */
    suspend fun call(): ApiResponse<T>? = await(onlySuccess = false)

    /**
     * Runs the request on this thread and gives any answer, a failure too (null when no answer
     * comes). countApi is taken for the callers that name it.
     */
    @Suppress("UNUSED_PARAMETER")
    fun execute(countApi: Boolean): ApiResponse<T>? = execute(onlySuccess = false)

    /**
     * Runs the request without blocking. With onlySuccess, an answer that isn't a success and a
     * failed request both give null; without it, any answer is given and only a failed request
     * gives null.
     */
    @Suppress("UNUSED_PARAMETER")
    suspend fun await(onlySuccess: Boolean = true, handleError: Boolean = true, useGateway: Boolean = false): ApiResponse<T>? =
        try {
            val response = suspendCancellableCoroutine { continuation ->
                continuation.invokeOnCancellation { call.cancel() }
                call.clone().enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(c: Call<ResponseBody>, response: Response<ResponseBody>) {
                        try {
                            continuation.resume(read(response))
                        } catch (e: Exception) {
                            continuation.resumeWithException(e)
                        }
                    }

                    override fun onFailure(c: Call<ResponseBody>, t: Throwable) {
                        continuation.resumeWithException(t)
                    }
                })
            }
            response.takeIf { !onlySuccess || it.isSuccess }
        } catch (e: IOException) {
            null
        }

    fun enqueue(callback: ApiCallback<T>) {
        val self = this
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(c: Call<ResponseBody>, response: Response<ResponseBody>) {
                val answer = try {
                    read(response)
                } catch (e: Exception) {
                    callback.onFailure(self, e)
                    return
                }
                callback.onResponse(self, answer)
            }

            override fun onFailure(c: Call<ResponseBody>, t: Throwable) = callback.onFailure(self, t)
        })
    }

    fun cancel() = call.cancel()

    fun isCanceled(): Boolean = call.isCanceled

    /** A fresh copy of this request, which can run again. */
    fun clone(): ApiCall<T> = ApiCall(call.clone(), dataType)

    private fun read(response: Response<ResponseBody>): ApiResponse<T> {
        val text = (response.body() ?: response.errorBody())?.use { it.string() }.orEmpty()
        val envelope = try {
            JsonParser.parseString(text).takeIf { it.isJsonObject }?.asJsonObject
        } catch (e: Exception) {
            null
        } ?: JsonObject()
        // A ResponseWrapper data type is the envelope itself, so it takes the whole answer.
        val data = if ((dataType as? ParameterizedType)?.rawType == ResponseWrapper::class.java) {
            gson.fromJson<T>(envelope, dataType)
        } else {
            envelope.get("data")?.takeIf { !it.isJsonNull }?.let { gson.fromJson<T>(it, dataType) }
        }
        return ApiResponse(
            code = envelope.get("code")?.takeIf { it.isJsonPrimitive }?.asInt ?: if (response.isSuccessful) 0 else response.code(),
            errorMessage = envelope.string("error") ?: envelope.string("msg") ?: response.message().takeIf { !response.isSuccessful },
            data = data,
            token = envelope.string("token"),
            httpCode = response.code(),
            raw = response.raw()
        )
    }

    private fun JsonObject.string(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString

    /** Lets Retrofit hand out ApiCall<T>: it fetches the raw body, which ApiCall reads. */
    object Factory : CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            if (getRawType(returnType) != ApiCall::class.java) return null
            val dataType = (returnType as? ParameterizedType)?.let { getParameterUpperBound(0, it) } ?: Any::class.java
            return object : CallAdapter<ResponseBody, ApiCall<Any?>> {
                override fun responseType(): Type = ResponseBody::class.java

                override fun adapt(call: Call<ResponseBody>): ApiCall<Any?> = ApiCall(call, dataType)
            }
        }
    }

    private companion object {
        val gson = Gson()
    }
}
