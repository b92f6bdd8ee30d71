/*
 * Lets the user pick images or videos, copies each chosen item into app-private storage,
 * optionally crops or compresses it, and returns the resulting paths as a list under
 * "request_pick_result". onCreate injects the public fields through Router, registers a
 * photo-picker launcher chosen by pickType and maxCount, then posts launchPicker to the main
 * looper. Results come back either through the registered launcher callbacks or through
 * onActivityResult, and both route to cropImage, compressImages or returnResult. returnResult sets
 * RESULT_OK and finishes, while a RESULT_CANCELED in onActivityResult finishes without setting a
 * result.
 */
package com.obrovan.core.uikit.selector.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.OpenableColumns
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.luck.picture.lib.MediaSelectUtil
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import compress.CompressTask
import compress.CompressUtils
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import app.media.image.ImageFileChecker
import jaltemex.ImageFormat
import jaltemex.SizeUnit
import jaltemex.createCropRequest
import app.permission.PermissionManager
import pick.PickRequests
import picker.PickerLauncher
import router.Router
import tasks.TaskRunner
import uikit.refresh.UiKitManager

class SelectorActivity : AppCompatActivity() {

    private lateinit var pickMedia: ActivityResultLauncher<PickVisualMediaRequest>
    var mediaType: Int = 0
    var isCrop: Boolean = false
    var cropConfig: PickRequests.CropConfig? = null
    private val TAG = SelectorActivity::class.java.simpleName
    private val selectRequestCode = 0x0103

    private val handler = android.os.Handler(Looper.getMainLooper())
    var compress: Boolean = true
    var cameraEnabled: Boolean = true
    var maxCount: Int = 1
    /**
     * These public fields hold defaults that onCreate reads right after Router.inject runs, so
     * their values at that moment decide which launcher is registered and what launchPicker opens.
     */
    var pickType: String = "pick_only_request"

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate and paired with removeContext in onDestroy.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        // Must run before the pickType and maxCount checks below, since those checks decide which
        // launcher gets registered.
        Router.inject(this)

        PickerLauncher.logger.v(
            TAG,
            "onCreate:: pickType:" + pickType + ",mediaType:" + mediaType + ",compress:" + compress + ",isCrop:" + isCrop + ",count:" + maxCount + ",cropConfig:" + cropConfig
        )


        //适用于单选
        if (pickType == "pick_only_request" || maxCount == 1) {
            pickMedia = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
                var path = if(uri!=null) copyUriToPath(uri, this@SelectorActivity) else null
                PickerLauncher.logger.v(TAG, "pickMedia :: SINGLE : Selected $uri, path = $path")
                if (ImageFileChecker.isImageUrl(path)) {
                    if (isCrop) cropImage(path)
                    else {
                        if (compress) compressImages(listOfNotNull(path)) else returnResult(listOfNotNull(path))
                    }
                } else {
                    // Selections that are not images, such as videos, are returned as copied, with
                    // no crop or compression.
                    returnResult(listOfNotNull(path))
                }
            }
        } else {
            // With any other pickType and a maxCount other than 1, no launcher is registered here,
            // so only mediaType 0 avoids touching pickMedia.
            if (pickType == "pick_multiple_request") {
                pickMedia = registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.PickMultipleVisualMedia(maxCount)) { uriList ->
                    val pathList = uriList.map { uri ->
                        uri?.let {
                            copyUriToPath(it,this)
                        }
                    }
                    PickerLauncher.logger.v(TAG, "pickMedia :: MULTIPLE : Selected $uriList, pathList = $pathList")
                    // Multiple selection never crops, even when isCrop is set; compressImages
                    // decides per file whether it is an image.
                    if (compress) compressImages(pathList) else returnResult(pathList)
                }
            }
        }

        // Posting defers the launch until onCreate has returned and the activity has finished its
        // creation step.
        scheduleLaunch()
    }

    private fun scheduleLaunch() {
        handler.post { launchPicker() }
    }

    // mediaType 0 opens MediaSelectUtil, 1 and 2 open the system photo picker
    private fun launchPicker() {
        // Any mediaType other than 0, 1 or 2 launches nothing and leaves this activity open.
        when (mediaType) {
            2 -> {
                pickMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.VideoOnly))
            }
            // 同时选择图片和相机
            0 -> {

                // The lambda receives a Context when the camera is requested and asks for camera
                // permission before anything else happens.
                MediaSelectUtil.selectPhotos(this@SelectorActivity, this.selectRequestCode, this.maxCount, this.cameraEnabled) {
                    requestCameraPermission(context = it)
                }

            }
            1 -> {
                pickMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            }
        }
    }

    /**
     * On grant, starts a separate pick-only request through PickerLauncher; the Boolean returned
     * to the caller is always false, whatever the outcome.
     */
    private fun requestCameraPermission(context: Context): Boolean {
        // Camera
        PermissionManager.getInstance().requestPermissions(
            this@SelectorActivity,
            arrayOf(
                Manifest.permission.CAMERA
            )
        ) {
            onGranted {
                PickerLauncher.launch(
                    this@SelectorActivity,
                    PickRequests.PickOnlyRequest {
                        setPickOnly(true)
                    }
                )

            }
        }
        return false
    }

    private fun copyUriToPath(
        uri: Uri,
        context: Context
    ): String {
        val cursor = context.contentResolver.query(uri, null, null, null, null)
        // The !! throws a NullPointerException if the resolver query returns no cursor; the first
        // row's display name becomes the name of the copy.
        val nameIndex = cursor!!.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        cursor.moveToFirst()
        val fileName = cursor.getString(nameIndex)

        val fileDir = File(context.filesDir, PickerLauncher.instance().folder())
        if (!fileDir.exists()) {
            fileDir.mkdirs()
        }
        // Two picks with the same display name land on the same file, and the later copy replaces
        // the earlier one.
        val file = childFile(fileDir, fileName.toString())
        if (file.exists()) {
            file.delete()
        }
        file.createNewFile()

        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        try{
            inputStream = context.contentResolver.openInputStream(uri)
            outputStream = FileOutputStream(file)
            if (inputStream == null) {
                throw NullPointerException("InputStream for given input Uri is null")
            }
            val buffer = ByteArray(1024)
            var length: Int
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            while (inputStream.read(buffer).also { length = it } > 0) {
                outputStream.write(buffer, 0, length)
            }
            PickerLauncher.logger.v(
                TAG,
                "getRealPathFromURI:: path:" + file.path + " size:" + file.length() + " "
            )
        } finally {
            // The finally block closes both streams even when the copy throws, and the exception
            // then propagates to the launcher callback.
            inputStream?.close()
            outputStream?.flush()
            outputStream?.close()
        }

        return file.path
    }

    /**
     * Keeps only the last path segment of the name and rejects any name that still resolves
     * outside dir. For example, "../../x.jpg" becomes "x.jpg" inside dir, while ".." resolves to
     * dir's parent and throws IllegalArgumentException.
     */
    private fun childFile(dir: File, name: String): File {
        val file = File(dir, File(name).name)
        if (file.canonicalFile.parentFile != dir.canonicalFile) {
            throw IllegalArgumentException("Invalid file name: $name")
        }
        return file
    }

    private fun compressImages(realList: List<String?>) {
        // Each image is compressed to at most 600 by 800 as a jpg into filesDir/<folder>/compress;
        // non-images pass through unchanged, and failed items are dropped, so the returned list
        // can be shorter than the input.
        TaskRunner.execute {
            PickerLauncher.logger.v(
                TAG,
                "compress :: pathList = " + realList.joinToString()
            )
            var list = java.util.ArrayList<String>()
            for (path in realList.filterNotNull()) {
                if (ImageFileChecker.isImageUrl(path)) {
                    val file = java.io.File(path)
                    val folder =
                        PickerLauncher.instance().folder() + "/compress"

                    val fileDir = java.io.File(filesDir, folder)
                    if (!fileDir.exists()) {
                        fileDir.mkdirs()
                    }
                    try {
                        val task =
                            CompressTask.newFileCompressTask(context = this@SelectorActivity, path = path)

                        task.setMaxWidth(600)
                        task.setMaxHeight(800)
                        task.setFormat("jpg")
                        task.setOutputDir(fileDir.path)
                        val newFile = CompressUtils.compress(task)
                        if (newFile.isNullOrBlank()) {
                            PickerLauncher.logger.e(
                                TAG,
                                "compress :: input = $path, failed"
                            )
                        } else {
                            list.add(newFile)
                        }
                        // The input file is deleted once CompressUtils.compress returns, whether
                        // or not it produced output; an exception skips both the delete and the
                        // item.
                        file.delete()

                    } catch (e: Exception) {
                        PickerLauncher.logger.e(
                            TAG,
                            "compress :: input = $path, exp: " + e.message
                        )
                    }
                } else {
                    PickerLauncher.logger.w(
                        TAG,
                        "compress :: not image, input = $path"
                    )
                    list.add(path)
                }
            }
            val finalList = list
            // Results are handed back through TaskRunner.postDelayed rather than directly from
            // this task.
            TaskRunner.postDelayed {
                returnResult(finalList)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            RESULT_OK -> when (requestCode) {
                // The cropped file's path comes from the "output_uri" extra; a missing extra
                // yields an empty list.
                cropRequestCode -> {
                    val data = data?.getParcelableExtra<Uri?>("output_uri")?.path
                    PickerLauncher.logger.v(
                        TAG,
                        "onActivityResult :: REQUEST_CROP, data = $data"
                    )
                    if (compress) compressImages(listOfNotNull(data)) else returnResult(
                        listOfNotNull(data)
                    )
                }
                selectRequestCode -> {
                    val list = MediaSelectUtil.getSelectedImages(data)
                    PickerLauncher.logger.v(
                        TAG,
                        "onActivityResult :: SELECT_CODE, data = " + list.joinToString()
                    )
                    // Crop runs only for single selections: an empty list goes to cropImage(null),
                    // which returns an empty result, and two or more images skip cropping.
                    if (this.isCrop && list.size <= 1) {
                        if (list.isEmpty()) {
                            cropImage(null)
                        } else {
                            cropImage(list.first())
                        }
                    } else {
                        if (compress) {
                            compressImages(list)
                        } else {
                            returnResult(list)
                        }
                    }
                }
                REQUEST_CODE_PICK_MEDIA -> {
                    val uri = data?.data
                    val type = data?.type
                    PickerLauncher.logger.v(
                        TAG,
                        "onActivityResult :: REQUEST_CODE_PICK_MEDIA, data = $data, type = $type"
                    )
                    // Returns the uri string itself, with no copy into app storage and no
                    // compression.
                    returnResult(listOfNotNull(uri?.toString()))
                }
            }
            // Any cancel, including one from the crop screen, finishes without calling setResult,
            // so the caller receives RESULT_CANCELED with no data.
            RESULT_CANCELED -> finish()
            else -> {
            }
        }
    }

    /**
     * Writes the crop output to filesDir/<folder>/<name>_crop.png, so "/x/IMG_1.jpg" becomes
     * "IMG_1_crop.png", and the result arrives in onActivityResult under cropRequestCode.
     */
    private fun cropImage(path: String?) {
        if (path.isNullOrBlank()) {
            PickerLauncher.logger.v(
                TAG,
                "crop :: no image"
            )
            returnResult(listOf())
            return
        }
        PickerLauncher.logger.v(
            TAG,
            "crop :: image = $path"
        )

        val inputFile = File(path)
        val output =
            File(filesDir, PickerLauncher.instance().folder() ?: "")
        if (!output.exists()) {
            output.mkdirs()
        }
        val outputFile = File(
            output,
            inputFile.nameWithoutExtension + "_crop.png"
        )

        // createNewFile leaves an existing file in place; the crop screen receives both file URIs.
        outputFile.createNewFile()
        UiKitManager.view.launchCrop(
            this@SelectorActivity,
            cropRequestCode,
            createCropRequest(
                Uri.fromFile(inputFile).toString(),
                Uri.fromFile(outputFile).toString()
            ) {
                // When cropConfig is null, the sizes, aspect and max file size fall back to 0,
                // quality to 100, and rotate and scale are turned off.
                setMaxSize(
                    cropConfig?.maxWidth ?: 0, cropConfig?.maxHeight ?: 0
                )
                format =
                    ImageFormat.parse(cropConfig?.format)
                setAspect(cropConfig?.aspect ?: 0f)
                quality = cropConfig?.quality ?: 100
                setMaxFileSize(cropConfig?.maxFileSize ?: 0, SizeUnit.Byte)
                setRotateAndScale(cropConfig?.enableRotate ?: false, cropConfig?.enableScale ?: false)
            }
        )
    }

    private fun returnResult(list: List<String?>) {
        TaskRunner.postDelayed {
            PickerLauncher.logger.i(
                TAG,
                "setResultSafe :: list = " + list.joinToString()
            )
            val intent = Intent()
            // Wrapping the list in an ArrayList lets putExtra store it as a Serializable; the
            // caller reads it under this key.
            intent.putExtra("request_pick_result", ArrayList(list))
            setResult(RESULT_OK, intent)
            finish()
        }

    }

    companion object {
        /**
         * These codes, together with selectRequestCode, tell the onActivityResult branches apart
         * and must stay distinct from one another.
         */
        private const val cropRequestCode = 0x0045
        private const val REQUEST_CODE_PICK_MEDIA = 999
    }

    override fun onDestroy() {
        // Releases the context that onCreate registered with XmlStringResourceProcessor before the
        // activity goes away.
        XmlStringResourceProcessor.removeContext(this@SelectorActivity)
        super.onDestroy()
    }


}
