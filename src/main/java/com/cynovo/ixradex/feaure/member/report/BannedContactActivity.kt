/*
 * Runs the screen where a user appeals a report by typing a reason and attaching images, then
 * uploading both as one multipart request. onCreate sets up the layout, insets and orientation,
 * then calls setupViews, which wires the image adapter, the text watcher and the submit and close
 * clicks. Picked images come back through onActivityResult into updateImages, which appends them
 * to the adapter. Submit launches reportAppeal on lifecycleScope, which builds the request on the
 * IO dispatcher and closes the screen only if the call succeeds. reportId and memberId must be set
 * before setupViews runs, because it reads them once for the detail text.
 */
package com.cynovo.ixradex.feaure.member.report

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.list.adapters.ImagePickerAdapter
import app.report.ReportApi
import app.text.StringUtils
import com.luck.picture.lib.MediaSelectUtil
import com.luck.picture.lib.PictureSelector
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import ui.binding2.ChatSearchBinding
import network.ApiClient
import kotlin.text.format
import click.setOnClick
import router.Router

class BannedContactActivity : AppCompatActivity() {

    /**
     * Set from outside the class; read again at submit time as the report_id field, sent as an
     * empty string when null.
     */
    var reportId: String? = null

    var memberId: String? = null

    private val binding: ChatSearchBinding by lazy {
        ChatSearchBinding.inflate(layoutInflater)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate and paired with removeContext in onDestroy for the same
        // Activity.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(binding.root)
        Router.register(this)
        // Edge-to-edge lets content draw under the status and navigation bars, so the root is
        // padded by their size; the insets are returned unconsumed so child views still receive
        // them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            this.applyInsetPadding(v, insets)
        }
        // Only API level 26 keeps the default orientation; every other level is locked to
        // portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setupViews()
    }

    private fun applyInsetPadding(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val safeInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(safeInsets.left, safeInsets.top, safeInsets.right, safeInsets.bottom)
        return insets
    }


    private fun setupViews() {
        // maxCount caps the list at nine images; the add tile opens the picker with request code
        // 999, whose result returns through onActivityResult, and every size change rewrites the
        // count text.
        val imageAdapter = ImagePickerAdapter(
            this,
            maxCount = 9,
            onAddImageClick = {
                MediaSelectUtil.selectPhotos(
                    this,
                    999,
                    it
                )
            },
            onImageSizeChanged = {
                binding.extraText.text = it.toString()
            })

        binding.recyclerView.adapter = imageAdapter
        binding.extraText.text = imageAdapter.images.size.toString()
        // Falls back to reportId, and to an empty string when both ids are null.
        binding.detailText.text = memberId?.format() ?: reportId.orEmpty()

        // The reason is read and trimmed at click time, so the text and images sent are those
        // current when the button is tapped.
        binding.actionText.setOnClick {
            lifecycleScope.launch {
                reportAppeal(reportId.orEmpty(), binding.editText.text.toString().trim(),imageAdapter.images)
            }
        }

        // Each edit re-checks the button, so a reason of only spaces keeps submit disabled.
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitButton()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Initialize Button State
        updateSubmitButton()

        binding.imageView.setOnClickListener {
            finish()
        }

    }

    /**
     * Does nothing if the adapter is not an ImagePickerAdapter.
     */
    fun updateImages(images: List<String>){
        (binding.recyclerView.adapter as? ImagePickerAdapter)?.addImages(images)
    }

    /**
     * Shows the loader, runs the upload off the main thread, then hides the loader; the screen
     * stays open on failure so the user can retry.
     */
    private suspend fun reportAppeal(report_id:String,reason: String, images: List<String>) {
        binding.loadingView.show()
        val result = withContext(Dispatchers.IO) {
            val api = ApiClient.client.create(ReportApi::class.java)
            val files = images.map { File(it) }
            val requestBodies: List<MultipartBody.Part> = files.map {
                val requestBody: RequestBody =
                        RequestBody.create("multipart/form-bean".toMediaTypeOrNull(), it)
                // A name with a dot keeps its last extension ("a.b.png" becomes "<millis>.png"); a
                // name without one ("img") becomes "<millis>.jpeg".
                val fileName = if (it.name.split(".").size>1){
                    "${System.currentTimeMillis()}.${it.name.split(".").last()}"
                } else {
                    "${System.currentTimeMillis()}.jpeg"
                }
                MultipartBody.Part.createFormData(
                    "images[]",
                    fileName,
                    requestBody
                )
            }
            // Text fields are keyed report_id, content and member_id; a null id is sent as an
            // empty string.
            val requestData = mutableMapOf<String, RequestBody>()

            val reportId: RequestBody = RequestBody.create("text/plain".toMediaTypeOrNull(), report_id)
            requestData["report_id"] = reportId

            val content: RequestBody = RequestBody.create("text/plain".toMediaTypeOrNull(), reason)
            requestData["content"] = content

            val profileType: RequestBody =
                    RequestBody.create("text/plain".toMediaTypeOrNull(), memberId.orEmpty())
            requestData["member_id"] = profileType


            val request = api.postUnauthReportAppeal(
                requestBodies,
                requestData
            )
            // A null response counts as failure, the same as an unsuccessful one.
            request.await()?.isSuccessful() ?: false
        }
        binding.loadingView.hide()
        if (result) {
            finish()
        }
    }


    private fun updateSubmitButton() {
        val content = binding.editText.text.toString().trim()
        binding.actionText.isEnabled = content.isNotEmpty()
    }


    override fun onDestroy() {
        XmlStringResourceProcessor.removeContext(this)
        super.onDestroy()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks are ignored.
        if (resultCode == Activity.RESULT_OK) {
            // 999: photos chosen in the picker, 998: a single image path passed back as an extra
            when (requestCode) {
                999 -> {
                    val results = PictureSelector.obtainMultipleResult(data)
                    // The compressed file is preferred when present; null paths are dropped before
                    // they reach the adapter.
                    val images = results.map { result ->
                        if (result.isCompressed) result.compressPath else result.path
                    }
                    updateImages(images.filterNotNull())
                }

                998 -> {
                    val image = data?.getStringExtra("face_unity_file")
                    // A blank or missing extra adds nothing.
                    if (!StringUtils.isBlankOrNull(image)){
                        updateImages(listOf(image.orEmpty()))
                    }
                }
            }
        }
    }


}
