/*
 * A dialog where the user writes an appeal reason and attaches images for a report, then uploads
 * them as one multipart request. showWithId installs the image adapter, wires the submit button
 * and reason watcher, creates the coroutine scope and only then shows the dialog. Submitting
 * launches reportAppeal on that scope, which does the upload on the IO dispatcher and closes the
 * dialog only on success. dismiss cancels and clears the scope, so an upload still running is
 * abandoned and later clicks do nothing.
 */
package com.cynovo.ixradex.feaure.member.report.dialog

import account2.AccountFacade
import app.list.adapters.ImagePickerAdapter
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Window
import android.view.WindowManager
import app.report.ReportApi
import com.obrovan.core.uikit.component.UiKitBaseDialog
import ui.binding2.EditListBinding
import viewext.click
import extensions.fromBase64
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.ApiClient
import o.a_2
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import res.Drawables
import resources.Styles
import util.DensityUtils
import java.io.File

class ReportContactDialog(
    private val activityContext: Context,
    private val imageLimit: Int
) : UiKitBaseDialog(activityContext) {

    val binding by lazy { EditListBinding.inflate(layoutInflater) }
    private var scope: CoroutineScope? = null
    /**
     * The adapter captures this value when showWithId runs, so setting it afterwards does not
     * reach the current adapter.
     */
    var onSelectionChanged: ((Int) -> Unit) = EmptyIntCallback
    var onSubmit: ((String, String, List<String>) -> Unit)? = null

    /**
     * Cancelling the scope cancels any running reportAppeal; nulling it makes the submit click's
     * scope?.launch a no-op.
     */
    override fun dismiss() {
        scope?.cancel()
        scope = null
        super.dismiss()
    }

    /**
     * Works only after showWithId has set an ImagePickerAdapter; before that the as? cast yields
     * null and the paths are dropped.
     */
    fun setImages(paths: List<String>) {
        (binding.recyclerView.adapter as? ImagePickerAdapter)?.addImages(paths)
    }

    override fun onCreate(
        savedInstanceState: Bundle?,
    ) {
        // requestWindowFeature has to run before any content is set, so this comes before
        // super.onCreate and setContentView.
        configureWindow()
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        with(binding) {
            // Together with setCancelable(false), this view and a successful submit are the only
            // ways the dialog closes.
            imageView.setOnClickListener { dismiss() }
        }
        applyDialogSize()
        applyWindowAnimations()
    }

    fun showWithId(id: String) {
        // The trailing lambda keeps the footer in step with the number the adapter reports after
        // each change.
        val adapter = ImagePickerAdapter(activityContext, imageLimit, onSelectionChanged) {
            binding.footerText.text = it.toString()
        }
        binding.recyclerView.adapter = adapter
        binding.footerText.text = adapter.images.size.toString()
        binding.hintText.text = AccountFacade.token.fromBase64()

        binding.tvIKnow.click {
            // Reason and images are read at click time, so the request uses what is on screen when
            // the button is pressed.
            scope?.launch { reportAppeal(id, binding.etAppealReason.text.toString().trim(), adapter.images) }
        }
        binding.etAppealReason.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitButton()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // A Main-dispatcher scope lets reportAppeal touch views directly around its IO block; a
        // new scope is made on each show.
        scope = CoroutineScope(Dispatchers.Main + CoroutineName("ReportContactDialog"))
        // Sets the starting state: with an empty reason the button starts disabled.
        updateSubmitButton()
        super.show()
    }

    private fun updateSubmitButton() {
        // Whitespace-only input counts as empty: "   " trims to "" and keeps the button disabled.
        binding.tvIKnow.isEnabled = binding.etAppealReason.text.toString().trim().isNotEmpty()
    }

    private suspend fun reportAppeal(reportId: String, text: String, images: List<String>) {
        binding.loadingView.show()
        val result = withContext(Dispatchers.IO) {
            val api = ApiClient.create(ReportApi::class.java)
            val files = images.map {
                val file = File(it)
                val body = RequestBody.create(MediaType.parse("multipart/form-bean"), file)
                // Keeps the extension after the last dot and replaces the base with the current
                // millis: "a.b.png" gives "<millis>.png", while "photo" with no dot gives
                // "<millis>.jpeg".
                val splits = file.name.split(".")
                val name = if (splits.size > 1) {
                    "${System.currentTimeMillis()}.${splits.last()}"
                } else {
                    "${System.currentTimeMillis()}.jpeg"
                }
                MultipartBody.Part.createFormData("images[]", name, body)
            }
            val others = mutableMapOf<String, RequestBody>()
            others["report_id"] = RequestBody.create(MediaType.parse("text/plain"), reportId)
            others["content"] = RequestBody.create(MediaType.parse("text/plain"), text)

            // A null response or a failed one both become false.
            val response = api.postReportAppeal(files, others).await()
                ?.isSuccess() ?: false
            response
        }
        // The loader is hidden on both outcomes; on failure the dialog stays open, so the user can
        // press submit again.
        binding.loadingView.hide()
        if (result) dismiss()
    }

    // 设置窗口属性
    private fun configureWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.addFlags(
            WindowManager.LayoutParams.FLAG_DIM_BEHIND,
        )
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    // 设置弹窗大小
    fun applyDialogSize() {
        val wl = window?.attributes
        // The width is fixed at 280dp, converted to pixels, and the height follows the content.
        wl?.width = DensityUtils.dpToPx(280)
        wl?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = wl
        window?.setBackgroundDrawable(
            a_2.b(activityContext, Drawables.dialogBackground)
        )
    }

    // 设置窗口动画
    fun applyWindowAnimations() {
        window?.setWindowAnimations(Styles.dialogAnimation)
    }

    /**
     * A no-op default, so the adapter always gets a non-null selection callback.
     */
    private object EmptyIntCallback : (Int) -> Unit {
        override fun invoke(p1: Int) {

        }

    }
}
