/*
 * Publishes moments (text only, images, or one video) by building multipart or plain requests for
 * MomentApi, and shrinks large videos before upload. compressVideo reads the video's metadata into
 * the shared imageSize entity, and publishMomentVideo later sends that entity as JSON params and
 * uses it to fill in missing dimensions, so the two are meant to run in that order on one
 * instance. The image path converts some formats to JPEG, records each image's display size in a
 * JSON array and collects multipart parts in the shared uploadParts list. uploadParts is cleared
 * at the start of each upload, so one instance should not run two uploads at the same time.
 */
package moment.publish

import account.AccountManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.text.TextUtils
import app.storage.AppContextHolder
import toast.ToastHelper
import com.ixradex.feature.moment.common.bean.Moment
import com.ixradex.feature.moment.common.bean.MomentVideo
import com.ixradex.feature.moment.publish.bean.ImageSizeEntity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.obrovan.base.util.utils.FileUtil
import compress.CompressTask
import compress.CompressUtils
import json.JsonParser
import media.DefaultVideoSize
import moment.ErrorCodes
import app.logging2.LogManager
import network.ApiClient
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import app.moment.api.MomentApi
import okhttp3.MultipartBody
import okhttp3.RequestBody
import app.i18n.ResourceHelper
import app.moment.MomentResult
import app.storage.MediaDirectories
import tasks.TaskRunner
import app.text.StringUtils
import app.upload.ProgressRequestBody
import upload.UploadFileNames
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale

/**
 * Every public method returns a MomentResult of success flag, payload and error message rather
 * than throwing, except that network errors from await() in the publish methods are not caught
 * here.
 */
class MomentPublishDataSourceImpl(private val api: MomentApi) : MomentPublishDataSource {

    private val tag = MomentPublishDataSourceImpl::class.java.simpleName
    /**
     * Holds the last video's display width, height and duration between compressVideo and
     * publishMomentVideo; it stays null until a video with positive metadata dimensions has been
     * read.
     */
    private var imageSize: ImageSizeEntity? = null
    /**
     * Output directory for compressed videos, resolved once when the instance is built; it may be
     * null if MediaDirectories has no directory for that type.
     */
    private var compressedPath : String? = MediaDirectories.dirForType("video_compressed")?.absolutePath
    /**
     * Size limit in megabytes; compressVideo compares the file length against 35 * 1024 * 1024 =
     * 36,700,160 bytes.
     */
    private val baseVideoSize = 35 // m
    /**
     * Target length in pixels for the shorter side of a compressed video.
     */
    private var baseVideoWidth = 360
    // 上传的图片/视频文件
    private val uploadParts = ArrayList<MultipartBody.Part>()
    // 已加入上传的图片文件
    private val uploadFiles: MutableList<File?> = ArrayList()

    /**
     * Returns the original path when the file is small enough, the compressed file's path on
     * success, or a failure with a message; any exception thrown along the way becomes the generic
     * compress error.
     */
    override suspend fun compressVideo(path: String): MomentResult<String?> {
        LogManager.logger.v(tag, "compressVideo:: path = $path")

        return try {
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(path)
            val duration =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            val width =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            val height =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            val rotation =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
            LogManager.logger.v(
                tag,
                "compressVideo :: duration = $duration, width = $width, height = $height, rotation = $rotation"
            )

            // A blank path gives no File, so the size check below cannot pass and the code goes to
            // compression.
            val videoFile = if (TextUtils.isEmpty(path)) null else File(path)
            val videoFileExist = videoFile?.exists()
            val fileLength = videoFile?.length()
            LogManager.logger.v(
                tag,
                "compressVideo :: videoFileExist = $videoFileExist, fileLength = $fileLength"
            )

            // Unparseable or missing metadata becomes 0 here, so later arithmetic never sees null.
            var firstWidth = width?.toIntOrNull() ?: 0
            var firstHeight = height?.toIntOrNull() ?: 0
            val sDuration: Int = duration?.toIntOrNull() ?: 0
            // Duration is in milliseconds, so anything under one second is rejected before any
            // size or compression work.
            if (sDuration < 1000) {
                LogManager.logger.e(tag, "compressVideo :: video is too short")
                return MomentResult(
                    false,
                    null,
                    ResourceHelper.getString(AppContextHolder.context, ErrorCodes.videoTooShort)
                )
            }

            // With missing or non-positive dimensions the default video size is written into the
            // existing entity rather than a new one.
            if (StringUtils.isBlankOrNull(width) || StringUtils.isBlankOrNull(height)) {
                imageSize!!.width = DefaultVideoSize.width
                imageSize!!.height = DefaultVideoSize.height
            } else {
                if (width!!.toInt() <= 0 || height!!.toInt() <= 0) {
                    imageSize!!.width = DefaultVideoSize.width
                    imageSize!!.height = DefaultVideoSize.height
                } else {
                    // A fresh entity is created only when both metadata dimensions are positive.
                    imageSize = ImageSizeEntity()
                    // Rotations of 90 or 270 swap width and height so the stored size matches how
                    // the video is shown; any other rotation value leaves the fresh entity's own
                    // width and height.
                    if (rotation == "180" || rotation == "0") {
                        imageSize!!.width = firstWidth
                        imageSize!!.height = firstHeight
                    } else if (rotation == "270" || rotation == "90") {
                        imageSize!!.width = firstHeight
                        imageSize!!.height = firstWidth
                    }
                }
            }
            // Duration is stored in milliseconds alongside the size and ends up in the JSON params
            // of publishMomentVideo.
            imageSize?.duration = sDuration
            LogManager.logger.v(
                tag,
                "compressVideo :: baseVideoSize = $baseVideoSize  baseVideoWidth = $baseVideoWidth "
            )
            // A file of exactly 36,700,160 bytes or less is returned as is, and imageSize still
            // holds its metadata for the later publish.
            if (videoFile != null && videoFile.exists() && baseVideoSize * 1024 * 1024 >= videoFile.length()) {
                LogManager.logger.i(tag, "compressVideo :: video is less than 35M, skipped compress")
                return MomentResult(true, path, null)
            } else {
                // firstWidth and firstHeight here are the raw metadata values, not
                // rotation-adjusted, so the portrait test uses the stored frame shape.
                val isHeight = (firstWidth < firstHeight)
                // 短边缩放到 baseVideoWidth，长边按宽高比缩放
                val videoAspectRatio: Float =
                    if (!isHeight) (firstWidth.toFloat() / firstHeight.toFloat()) else (firstHeight.toFloat() / firstWidth.toFloat())
                // The shorter side becomes 360 and the longer side keeps the ratio; for example
                // 1920x1080 gives ratio 1.777…, so width becomes (360 * 1.777…).toInt() = 640 and
                // height 360.
                if(!isHeight) {
                    firstWidth = (baseVideoWidth * videoAspectRatio).toInt()
                    firstHeight = baseVideoWidth
                }else {
                    firstHeight = (baseVideoWidth * videoAspectRatio).toInt()
                    firstWidth = baseVideoWidth
                }
                // The progress toast is posted to TaskRunner instead of being shown directly from
                // this suspend function.
                TaskRunner.postDelayed {
                    ToastHelper.show(ErrorCodes.compressingVideo)
                }
                // The output directory is prepared before the task is pointed at it.
                FileUtil.prepareDir(compressedPath)
                LogManager.logger.i(tag, "compressVideo :: start compress video")
                val task =
                    CompressTask.newImageCompressTask(AppContextHolder.context, path)
                task.setOutputDir(compressedPath)
                task.setMaxWidth(firstWidth)
                task.setQuality(2250000)
                task.setMaxHeight(firstHeight)
                // The progress callback is empty; the result is the output file's path, or null or
                // empty on failure.
                val filePath = CompressUtils.compress(
                    task
                ) { }
                // Both an empty result and a path whose file is missing are reported as failures
                // with the same message.
                if (!filePath.isNullOrEmpty()) {
                    if (!File(filePath).exists()) {
                        LogManager.logger.e(tag, "compressVideo :: failed: compressed file not found")
                        return MomentResult(false, null, "failed: compressed file not found")
                    }

                    LogManager.logger.i(tag, "compressVideo :: success, filePath = $filePath")
                    return MomentResult(true, filePath, null)
                } else {
                    LogManager.logger.e(tag, "compressVideo :: failed: compressed file not found")
                    return MomentResult(false, null, "failed: compressed file not found")
                }
            }
        } catch (t: Exception) {
            // Covers metadata read errors, parsing and compression; imageSize may already have
            // been changed when this runs.
            t.printStackTrace()
            LogManager.logger.e(tag, "compressVideo :: error, exp = ${t.message}")
            return MomentResult(false, null, ResourceHelper.getString(AppContextHolder.context, ErrorCodes.compressError))
        }
    }


    /**
     * Uploads one video file with its description, visibility and region code, sending the
     * dimensions stored by compressVideo as params.
     */
    override suspend fun publishMomentVideo(
        path: String,
        content: String?,
        visibility: Int
    ): MomentResult<Moment?> {
        LogManager.logger.v(tag, "publishMomentVideo:: path = $path, content = $content")
        // Clears parts left over from an earlier upload on this instance; the video part itself is
        // passed directly to the API.
        uploadParts.clear() // 清空之前处理过的缓存
        val file = File(path)
        LogManager.logger.i(tag, "publishMomentVideo :: file exists = ${file.exists()}, length = ${file.length()}")
        // An empty or missing file fails here before any request body is built.
        if (!file.exists() || file.length() <= 0) {
            return MomentResult(false, null, "file not exist")
        }
        val type: MediaType? = "multipart/form-data".toMediaTypeOrNull()
        // The listener only logs upload progress; it does not report to the caller.
        val requestFile: RequestBody = ProgressRequestBody(type!!, file, object : ProgressRequestBody.ProgressListener {
            override fun onProgress(progressForDisplay: Int) {
                LogManager.logger.i(tag, "upLoadVideo :: progress = $progressForDisplay")
            }
        })
        // The multipart file name is generated from the local name rather than sent as is.
        val fileName = UploadFileNames.generate(file.name)
        LogManager.logger.i(tag, "upLoadVideo :: fileName = $fileName")
        val body = MultipartBody.Part.createFormData("video", fileName, requestFile)
        // If compressVideo never set imageSize, this is null and the params string below becomes
        // "null".
        val jsonObject = toVideoParams(imageSize)
        // 文本
        val description = RequestBody.create("".toMediaTypeOrNull(), content ?: "")
        // 视频参数
        val jsonParams = "$jsonObject"
        // Visibility and region code go as text parts; a missing member sends an empty region
        // code.
        val visibilityBody = RequestBody.create("text/plain".toMediaTypeOrNull(), "$visibility")
        val regionCode = RequestBody.create("text/plain".toMediaTypeOrNull(), AccountManager.member?.region_code ?: "")
        val response = api.publishVideo(
            description,
            params = jsonParams,
            video = body,
            visibility = visibilityBody,
            regionCode = regionCode
        ).await()
        LogManager.logger.i(tag, "publishMomentVideo :: response: $response")
        // The returned moment is patched in place before it goes back to the caller.
        val moment: Moment? = response?.data
        val momentVideo: MomentVideo? = moment?.moment_video
        // 后台未返回视频宽高时，用本地记录的尺寸补上
        if (momentVideo != null) {
            // Only a zero width or height from the server triggers the patch, and both values are
            // then replaced together from imageSize, or with 0 if imageSize is null.
            if (momentVideo.width == 0 || momentVideo.height == 0) {
                momentVideo.width = imageSize?.width ?: 0
                momentVideo.height = imageSize?.height ?: 0
            }
        }
        // Success requires a non-null response whose isSuccess is true; the moment is returned
        // even on failure if the response carried data.
        return MomentResult(response != null && response.isSuccess, moment, response?.errorMessage)
    }


    /**
     * Publishes a text-only moment; no multipart parts or shared state are used.
     */
    override suspend fun publishMomentContent(
        content: String,
        visibility: Int
    ): MomentResult<Moment?> {
        LogManager.logger.v(tag, "publishMomentContent:: content = $content")
        // The service is obtained from ApiClient here instead of the api passed to the
        // constructor.
        val apis = ApiClient.service(
            MomentApi::class.java
        )
        val response = apis.publishContent(
            content,
            visibility = visibility,
            regionCode = AccountManager.member?.region_code ?: ""
        ).await()
        LogManager.logger.i(tag, "publishMomentContent:: response:$response")
        // Same success rule as the other publish methods: a null response counts as failure with a
        // null message.
        return MomentResult(response != null && response.isSuccess, response?.data, response?.errorMessage)
    }

    /**
     * Uploads up to all images in the list as separate parts, with a JSON array of their sizes and
     * the part count.
     */
    override suspend fun publishMomentImg(
        imageList: List<Uri?>, content: String?,
        visibility: Int
    ): MomentResult<Moment> {
        LogManager.logger.v(
            tag,
            "publishMomentImg:: size=" + imageList.size + " imgList = " + imageList + ", content = " + content
        )
        // An empty list fails at once, before the shared lists are cleared.
        if (imageList.isEmpty()) {
            return MomentResult(false, null, "file not exist")
        }
        // Both shared lists are reset so parts from a previous call are not sent again.
        uploadParts.clear() // 清空之前处理过的缓存
        uploadFiles.clear() // 清空之前处理过的缓存
        var i = 0
        val j = imageList.size
        val jsonArray = JsonArray()
        // Index-based loop because the part name uses the position in imageList.
        while (i < j) {
            // Null entries and entries with a blank path are skipped, so part names can have gaps,
            // for example image_0 and image_2.
            if (imageList[i] == null || StringUtils.isBlankOrNull(imageList[i]!!.path)) {
                i++
                continue
            }
            var file: File? = null
            // The format check is a case-insensitive substring test on the whole path, not just
            // the extension.
            val path2 = imageList[i]!!.path!!.lowercase(Locale.ROOT)
            // WebP and HEIC files are re-encoded to a JPEG next to the source before upload.
            if (path2.contains("webp") || path2.contains("heic")) {
                file = convertToJpeg(imageList[i]!!.path!!)
            } else {
                file = File(imageList[i]!!.path!!)
            }
            // The size is read from the original path, not from the converted JPEG, and the entry
            // is added even if the file to upload turns out not to exist.
            addImageSize(imageList[i]!!.path, jsonArray)
            LogManager.logger.d(tag, "uploadMoment:: img path " + imageList[i]!!.path)
            // Only existing files become parts; the media type is always image/jpeg, and no
            // progress listener is attached.
            if (file!!.exists()) {
                val type =
                    "image/jpeg".toMediaTypeOrNull()
                val requestFile: RequestBody = ProgressRequestBody(
                    type!!, file!!, null
                )
                val fileName = UploadFileNames.generate(file!!.name)
                LogManager.logger.i(tag, "upLoadMoment :: fileName = $fileName")
                val body =
                    MultipartBody.Part.createFormData("image_$i", fileName, requestFile)
                uploadParts.add(body)
                uploadFiles.add(file)
            }
            i++
        }

        // If every entry was skipped or missing, nothing is sent.
        if (uploadParts.isEmpty()) {
            return MomentResult(false, null, "file not exist")
        }

        // The size array is built from every non-skipped entry, while count below is the number of
        // parts actually added.
        val jsonParams = JsonParser.toJson(jsonArray)
        val description = RequestBody.create("".toMediaTypeOrNull(), content ?: "")
        // Part count is sent as text, for example "3" for three added images.
        val length = RequestBody.create("".toMediaTypeOrNull(), uploadParts.size.toString())
        val visibilityBody = RequestBody.create("text/plain".toMediaTypeOrNull(), "$visibility")
        val regionCode = RequestBody.create("text/plain".toMediaTypeOrNull(), AccountManager.member?.region_code ?: "")
        val response = api.publishImages(
            description,
            count = length,
            params = jsonParams,
            images = uploadParts,
            visibility = visibilityBody,
            regionCode = regionCode
        ).await()
        // Returns the server's moment on success, or the response's error message; a null response
        // gives failure with no message.
        return MomentResult(response != null && response.isSuccess, response?.data, response?.errorMessage)
    }

    /**
     * Builds the video params JSON with width, height and duration; returns null when no size
     * entity exists.
     */
    private fun toVideoParams(entity: ImageSizeEntity?): JsonObject? {
        entity ?: return null
        val json = JsonObject()
        json.addProperty("width", entity.width)
        json.addProperty("height", entity.height)
        json.addProperty("duration", entity.duration)
        return json
    }

    /**
     * Decodes the image fully into a Bitmap and writes it as JPEG at quality 100; the returned
     * File exists only if writing worked.
     */
    private fun convertToJpeg(path: String): File {
        val bitmap = BitmapFactory.decodeFile(path)
        // Drops the last four characters and appends "jpg", so "a.webp" and "a.heic" both become
        // "a.jpg".
        val file = path.substring(0, path.length - 4) + "jpg"
        LogManager.logger.d(tag, "jpgConverter:: img new path=$file")
        var bos: BufferedOutputStream? = null
        val f = File(file)
        // An IOException is only printed, and the File is still returned, so the caller's exists()
        // check decides whether it is uploaded.
        try {
            bos = BufferedOutputStream(FileOutputStream(f))
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            bos.flush()
            bos.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return f
    }

    /**
     * Appends one width/height object per call to jsonArray, reading only the image bounds, with
     * dimensions swapped for EXIF orientations that turn the image by 90 or 270 degrees.
     */
    private fun addImageSize(path: String?, jsonArray: JsonArray) {
        val opts = BitmapFactory.Options()
        // Bounds-only decoding fills outWidth and outHeight without loading pixels.
        opts.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, opts)
        // EXIF is read only for an existing file; otherwise the unswapped bounds are used.
        if (!path.isNullOrEmpty() && File(path).exists()) {
            val degree = ExifInterface(path).getAttribute(ExifInterface.TAG_ORIENTATION)
            if (degree != null) {
                // Transpose, transverse and both 90-degree rotations all show the image sideways,
                // so width takes outHeight and height takes outWidth, then return early.
                when (degree.toInt()) {
                    ExifInterface.ORIENTATION_TRANSPOSE,
                    // 顺时针旋转270度
                    ExifInterface.ORIENTATION_ROTATE_270,
                    ExifInterface.ORIENTATION_TRANSVERSE,
                    // 顺时针旋转90度
                    ExifInterface.ORIENTATION_ROTATE_90 -> {
                        val jsonObject = JsonObject()
                        jsonObject.addProperty("width", opts.outHeight)
                        jsonObject.addProperty("height", opts.outWidth)
                        jsonArray.add(jsonObject)
                        return
                    }
                }
            }
        }
        // Default case: no orientation tag, no turning orientation, or no readable file; values
        // are as decoded, which may be -1 when decoding failed.
        val jsonObject = JsonObject()
        jsonObject.addProperty("width", opts.outWidth)
        jsonObject.addProperty("height", opts.outHeight)
        jsonArray.add(jsonObject)
    }
}
