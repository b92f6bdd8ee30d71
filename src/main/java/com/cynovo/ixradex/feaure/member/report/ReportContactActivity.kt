/*
 * Collects a written appeal and optional images for one report, then uploads them as a multipart
 * request. initView wires the image list, the submit button and the text watcher. Picker results
 * come back through onActivityResult and are appended to the list's adapter by showImages. Tapping
 * submit runs reportAppeal in lifecycleScope, which builds the request off the main thread and
 * closes the screen only when the server reports success. reportId is read only at submit time, so
 * it just has to be set before the user taps submit.
 */
package com.cynovo.ixradex.feaure.member.report

import account2.AccountFacade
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
import app.report.ReportApi
import com.luck.picture.lib.MediaSelectUtil
import com.luck.picture.lib.PictureSelector
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import ui.binding2.ChatSearchBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.ApiClient
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import app.list.adapters.ImagePickerAdapter
import router.Router as ComponentInjector
import app.text.StringUtils
import utils.setOnSingleClickListener
import utils.toDisplayText
import java.io.File

class ReportContactActivity : AppCompatActivity() {

    /**
     * Inflated once, on first use, which is the setContentView call in onCreate.
     */
    private val binding by lazy { ChatSearchBinding.inflate(layoutInflater) }

    /**
     * A null id is sent as an empty string, because the submit handler calls orEmpty.
     */
    var reportId: String? = null

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and is paired with removeContext in onDestroy.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(binding.root)
        ComponentInjector.inject(this)

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets -> applyWindowInsets(v, insets) }

        // Portrait is locked on every API level except 26 (O), where the orientation is left as
        // requested elsewhere.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        initView()
    }

    // Pads the view by the system bar insets.
    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        return insets
    }

    override fun onDestroy() {
        XmlStringResourceProcessor.removeContext(this)
        super.onDestroy()
    }

    private fun initView() {
        // The first callback opens the photo picker with request code 999, which onActivityResult
        // matches. The second callback writes its argument into extraText, which the next lines
        // seed with the starting image count.
        val adapter = ImagePickerAdapter(
            this, 9,
            { MediaSelectUtil.selectPhotos(this, 999, it) },
            { binding.extraText.text = it.toString() })
        binding.recyclerView.adapter = adapter
        binding.extraText.text = "${adapter.images.size}"

        binding.detailText.text = toDisplayText(AccountFacade.token)
        binding.actionText.setOnSingleClickListener {
            // The coroutine is cancelled with the activity, so a destroyed screen is never hidden
            // or finished from here.
            lifecycleScope.launch {
                // The text is trimmed the same way updateSubmitButton checks it, and the adapter's
                // current images are read at tap time.
                reportAppeal(reportId.orEmpty(), binding.editText.text.toString().trim(), adapter.images)
            }
        }


        // Only onTextChanged does work; the button state follows every edit.
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitButton()
            }

            override fun afterTextChanged(s: Editable?) {
                // Do nothing
            }

        })

        // Sets the starting state, so an empty field leaves submit disabled before any typing.
        updateSubmitButton()

        binding.imageView.setOnClickListener { onCloseClick(it) }
    }

    /**
     * Images do not count here: a field holding only "   " trims to empty and keeps submit
     * disabled even with images attached.
     */
    private fun updateSubmitButton() {
        val content = binding.editText.text.toString().trim()
        binding.actionText.isEnabled = content.isNotEmpty()
    }

    @SensorsDataInstrumented
    private fun onCloseClick(view: View) {
        finish()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun showImages(files: List<String>) {
        val adapter = binding.recyclerView.adapter
        // Results are dropped silently if the list holds any other adapter type.
        if (adapter is ImagePickerAdapter) {
            adapter.addImages(files)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // 998: image from the face unity screen, 999: images from the photo picker
            when (requestCode) {
                998 -> {
                    val unityImagePath = data?.getStringExtra("face_unity_file")
                    if (!StringUtils.isEmpty(unityImagePath)) {
                        showImages(listOf(unityImagePath ?: ""))
                    }
                }

                999 -> {
                    val images = PictureSelector.obtainMultipleResult(data)
                    // Each picked item gives its compressed path when isCompressed is set,
                    // otherwise its original path; items whose chosen path is null are filtered
                    // out.
                    showImages(images.map { it.let { localMedia -> if (localMedia.isCompressed) localMedia.compressPath else localMedia.path } }.filterNotNull())
                }
            }
        }
    }

    /**
     * Shows the loader, builds and sends the request on Dispatchers.IO, then hides the loader. On
     * a false result the screen stays open so the user can submit again.
     */
    private suspend fun reportAppeal(reportId: String, content: String, images: List<String>) {
        binding.loadingView.show()
        val result = withContext(Dispatchers.IO) {
            val api = ApiClient.instance.create(ReportApi::class.java)
            val imageParts = images.map {
                val file = File(it)
                val body = RequestBody.create("multipart/form-bean".toMediaTypeOrNull(), file)
                // Only the text after the last dot is kept, with the current time as the name:
                // "a.b.png" becomes "<millis>.png", and "photo" has no dot, so it becomes
                // "<millis>.jpeg".
                val fileName = file.name.split(".")
                val fileNameWithTime = when {
                    fileName.size > 1 -> "${System.currentTimeMillis()}.${fileName.last()}"
                    else -> "${System.currentTimeMillis()}.jpeg"
                }
                MultipartBody.Part.createFormData("images[]", fileNameWithTime, body)
            }
            // A linked map keeps report_id ahead of content in the request parts.
            val hashMap = linkedMapOf<String, RequestBody>()
            val reportIdBody = RequestBody.create("text/plain".toMediaTypeOrNull(), reportId)
            hashMap["report_id"] = reportIdBody
            val contentBody = RequestBody.create("text/plain".toMediaTypeOrNull(), content)
            hashMap["content"] = contentBody

            val response = api.postReportAppeal(imageParts, hashMap).await()
            // True only when a response came back and its isSuccess returns true.
            response?.isSuccess() == true
        }
        binding.loadingView.hide()

        if (result) {
            finish()
        }
    }
}
