/*
 * Takes one camera thumbnail and writes it as a full-quality JPEG in the picker folder. It then
 * either sends the file through the kit's crop screen or goes straight to finishWith. finishWith
 * compresses on a TaskRunner task when compress is on, falling back to the uncompressed path when
 * compression gives null. It then returns the single path. A cancelled camera or crop finishes
 * without setting a result.
 */
package com.obrovan.core.uikit.selector.ui

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import compress.CompressTask
import compress.CompressUtils
import jaltemex.ImageFormat
import jaltemex.createCropRequest
import pick.PickRequests
import picker.PickerLauncher
import router.Router
import tasks.TaskRunner
import uikit.refresh.UiKitManager
import java.io.File

/**
 * The camera route ("/media/camera"): takes one photo, saves it under filesDir/<folder>, crops or
 * compresses it as asked, and returns it under "request_pick_result" like SelectorActivity.
 */
class CameraActivity : AppCompatActivity() {
    private var compress = true
    private var crop = false
    private var cropConfig: PickRequests.CropConfig? = null

    fun setCompress(compress: Boolean) { this.compress = compress }
    fun setCrop(crop: Boolean) { this.crop = crop }
    fun setCropConfig(cropConfig: PickRequests.CropConfig?) { this.cropConfig = cropConfig }

    /**
     * TakePicturePreview hands back a Bitmap rather than a file, so it is written out here. A null
     * bitmap means the capture was cancelled.
     */
    private val takePicture = registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        if (bitmap == null) {
            finish()
            return@registerForActivityResult
        }
        val dir = File(filesDir, PickerLauncher.instance().folder()).apply { mkdirs() }
        val file = File(dir, "IMG_" + System.currentTimeMillis() + ".jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        if (crop) cropImage(file) else finishWith(file.path)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Router.inject(this)
        // Launching only on first creation keeps a recreation, such as a rotation, from opening
        // the camera again.
        if (savedInstanceState == null) takePicture.launch(null)
    }

    private fun cropImage(input: File) {
        // The crop output sits beside the input as <name>_crop.png, so IMG_123.jpg gives
        // IMG_123_crop.png.
        val output = File(input.parentFile, input.nameWithoutExtension + "_crop.png")
        UiKitManager.view.launchCrop(this, cropRequestCode, createCropRequest(Uri.fromFile(input).toString(), Uri.fromFile(output).toString()) {
            // Without a crop config the crop gets size 0x0, aspect 0, quality 100, and no rotate
            // or scale.
            setMaxSize(cropConfig?.maxWidth ?: 0, cropConfig?.maxHeight ?: 0)
            format = ImageFormat.parse(cropConfig?.format)
            setAspect(cropConfig?.aspect ?: 0f)
            quality = cropConfig?.quality ?: 100
            setRotateAndScale(cropConfig?.enableRotate ?: false, cropConfig?.enableScale ?: false)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != cropRequestCode) return
        // The crop screen reports its file as a Uri under output_uri, and only its path is used.
        val path = data?.getParcelableExtra<Uri?>("output_uri")?.path
        if (resultCode == RESULT_OK && path != null) finishWith(path) else finish()
    }

    private fun finishWith(path: String) {
        TaskRunner.execute {
            val result = if (compress) {
                val task = CompressTask.newFileCompressTask(this, path)
                task.setOutputDir(File(filesDir, PickerLauncher.instance().folder() + "/compress").apply { mkdirs() }.path)
                CompressUtils.compress(task) ?: path
            } else path
            TaskRunner.postDelayed {
                setResult(RESULT_OK, Intent().putExtra("request_pick_result", arrayListOf(result)))
                finish()
            }
        }
    }

    companion object {
        /**
         * onActivityResult ignores every request code but this one.
         */
        private const val cropRequestCode = 0x0045
    }
}
