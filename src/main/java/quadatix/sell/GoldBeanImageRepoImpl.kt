/*
 * Implements GoldBeanImageRepo with BeanApi calls for the coin seller auto reply. The text and
 * image uploads map their results to UploadState and echo the caller's type. The read call returns
 * the stored image and text, or null.
 */
package quadatix.sell

import app.quadatix.GoldBeanImageData
import app.quadatix.UploadState
import app.text.StringUtils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import products.datasource.BeanApi
import java.io.File

class GoldBeanImageRepoImpl(private val productApi: BeanApi) : GoldBeanImageRepo {
    private val tag = "GoldBeanImageRepoImpl"

    /**
     * The type argument is never sent to the API; it only labels the returned state.
     */
    override suspend fun uploadContent(content: String, type: String): UploadState {
        val result = productApi.setCoinSellerAutoReply(content).await()
        // Fails when the result is null, not successful or has no data. The message prefers
        // result.message, then errorBody.message, then an empty string.
        if (result == null || !result.isSuccess || result.data == null) {
            val msg = if (StringUtils.isBlankOrNull(result?.message)) {
                result?.errorBody?.message ?: ""
            } else {
                result?.message ?: ""
            }
            return UploadState.UploadError(msg, type)
        } else {
            return UploadState.UploadSuccess(file = null, content = content, type = type)
        }
    }

    override suspend fun uploadImage(file: File, type: String) : UploadState {
        // Sends the file as a multipart part named "file" under its own file name. Success here
        // only needs isOk, while uploadContent also requires data.
        val requestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        val uploadFile =
            MultipartBody.Part.createFormData("file", file.name, requestBody)
        val result = productApi.setCoinSellerAutoReplyImage(uploadFile).await()
        return if (result == null || !result.isOk) {
            UploadState.UploadError(result?.message ?: "", type)
        } else {
            UploadState.UploadSuccess(file, content = null, type = type)
        }
    }

    override suspend fun getImageUrl() : GoldBeanImageData? {
        val result = productApi.getCoinSellerAutoReply().await()
        // A null result, a failed call or missing data all give null rather than an error value.
        if (result == null || !result.isSuccess || result.data == null) {
            return null
        } else {
            return GoldBeanImageData(result.data.image, result.data.text)
        }
    }
}
