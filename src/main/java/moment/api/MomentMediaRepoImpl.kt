/*
 * Wraps MomentApi's feedback posts in FeedbackResult values: each method builds multipart or
 * plain-text request bodies from files and strings, runs the call through result, and turns an
 * exception into a failed result carrying its message. A video goes in two steps: fetchUploadUrl
 * checks the file with checkVideo and returns its file uri, which submitFeedback parses back into
 * a file to upload.
 */
package moment.api

import android.net.Uri
import app.feedback.FeedbackResult
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/** The feedback's sends through MomentApi: text ("0"), images ("1") and a video ("2"), each as one post. */
class MomentMediaRepoImpl(private val api: MomentApi) : MomentMediaRepo {

    /**
     * Takes the uri's path as a local file path, or the whole uri string when the uri has no path.
     */
    private fun Uri.file() = File(path ?: toString())

    private fun text(value: String?): RequestBody? = value?.toRequestBody("text/plain".toMediaTypeOrNull())

    /**
     * Runs the call on the calling thread; its success flag fills both the result's success and
     * its data, and any thrown exception becomes a failed result with the exception's message.
     */
    private fun result(call: Zq.e_2<Any>): FeedbackResult<Boolean> = try {
        val response = call.execute()
        FeedbackResult(response.isSuccess, response.isSuccess, response.errorMessage)
    } catch (e: Exception) {
        FeedbackResult(false, error = e.message)
    }

    override suspend fun checkFeedback(content: String, category: String) = result(api.postFeedback(content, category))

    /** The video must be a readable file; its file uri is what submitFeedback sends. */
    override suspend fun fetchUploadUrl(fileName: String): FeedbackResult<String> =
        if (checkVideo(fileName).isSuccess) FeedbackResult(true, Uri.fromFile(File(fileName)).toString())
        else FeedbackResult(false, error = "no video $fileName")

    override suspend fun checkVideo(path: String): FeedbackResult<Boolean> {
        val ok = File(path).let { it.isFile && it.canRead() }
        return FeedbackResult(ok, ok)
    }

    override suspend fun uploadImages(uriList: List<Uri>, content: String?): FeedbackResult<Boolean> {
        val files = uriList.map { it.file() }
        // Sizes are the files' byte lengths in list order, e.g. files of 1200 and 800 bytes give
        // "1200,800"; a file that doesn't exist counts as 0.
        val parts = files.map { MultipartBody.Part.createFormData("images[]", it.name, it.asRequestBody("image/*".toMediaTypeOrNull())) }
        return result(api.postFeedbackImages(
            content = text(content),
            imageNum = files.size.toString().toRequestBody("text/plain".toMediaTypeOrNull()),
            imageSizes = files.joinToString(",") { it.length().toString() },
            imageFiles = parts,
        ))
    }

    override suspend fun submitFeedback(url: String, content: String?): FeedbackResult<Boolean> {
        // Turns the file uri from fetchUploadUrl back into the video's path.
        val file = Uri.parse(url).file()
        val part = MultipartBody.Part.createFormData("video", file.name, file.asRequestBody("video/*".toMediaTypeOrNull()))
        return result(api.postFeedbackVideo(content = text(content), videoSize = file.length().toString(), video = part))
    }
}
