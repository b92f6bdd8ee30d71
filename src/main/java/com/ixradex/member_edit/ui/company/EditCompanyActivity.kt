/*
 * Edits one text value whose title, tips, hint, starting content and save key all come from intent
 * extras. onCreate inflates the layout and stores the binding before initViews, which reaches
 * every view through that nullable binding. The field accepts at most 60 characters, and a text
 * watcher keeps the counter, clear button and hint in step with its length. Both the Next button
 * and the save branch of the exit dialog check isInputValid first, then call viewModel.updateInfo
 * with the key, and finish only in the callback. System back and the title-bar back both go
 * through confirmExit.
 */
package com.ixradex.member_edit.ui.company

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import com.ixradex.member_common.MemberCommonDialog
import com.ixradex.member_edit.BaseMemberEditActivity
import com.obrovan.base.analysis.event.AlsScreen
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import viewext.onClick
import toast.ToastHelper
import databinding.ActivityEditCompanyBinding
import memberedit.R
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.i18n.ResourceHelper
import ui.statusbar.applyStatusBar
import textinput.InputValidator
import registerkit.NewlineInputFilter as NewlineFilter
import member.edit.ui.MemberEditViewModel

class EditCompanyActivity : BaseMemberEditActivity(), AlsScreen {
    private var binding: ActivityEditCompanyBinding? = null
    private val viewModel: MemberEditViewModel by viewModel()

    private fun initViews() {
        binding?.let { binding ->
            binding.etInput.hint = intent.getStringExtra(EXTRA_HINT) ?: ""
            binding.tvTips.text = intent.getStringExtra(EXTRA_TIPS) ?: ""

            binding.titleBar.leftImg?.setOnClickListener { onBackClick(it) }
            binding.titleBar.setTitleText(
                intent.getStringExtra(EXTRA_TITLE) ?: ""
            )

            // The 60 here must match the two "/60" counter strings below, or the counter will
            // disagree with the real limit.
            binding.etInput.filters = arrayOf(NewlineFilter('\n'), InputFilter.LengthFilter(60))
            binding.tvCount.text = "0/60"
            binding.etInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                // This also fires on setText, so seeding the content later and clearing both
                // refresh the counter; for example, content "Acme" shows "4/60", shows the clear
                // button and blanks the hint.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val length = s?.length ?: 0
                    binding.tvCount.text = "$length/60"
                    binding.btnClear.visibility = if (length <= 0) View.GONE else View.VISIBLE
                    // The hint is only shown while the field is empty
                    this@EditCompanyActivity.binding?.etInput?.hint = if (length > 0) "" else intent.getStringExtra(EXTRA_HINT) ?: ""
                }

                override fun afterTextChanged(s: Editable?) {}
            })

            // If validation fails, a toast is shown and the screen stays open; finish runs only if
            // updateInfo invokes the passed callback.
            binding.btnNext.onClick {
                if (isInputValid) {
                    viewModel.updateInfo(intent.getStringExtra(EXTRA_KEY) ?: "", binding.etInput.text.toString()) {
                        finish()
                    }
                }
            }

            binding.btnClear.setOnClickListener {
                onClearClick(binding, it)
            }
        }

        // This runs after the watcher is attached, so the watcher handles the initial content like
        // typed text.
        binding?.etInput?.setText(intent.getStringExtra(EXTRA_CONTENT) ?: "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is registered before super.onCreate and inflation, and onDestroy undoes it with
        // removeContext.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        applyStatusBar()
        // The binding is assigned inside also, before initWindowTheme and initViews read it.
        setContentView(ActivityEditCompanyBinding.inflate(LayoutInflater.from(this)).also { binding = it }.root)
        binding?.root?.let { initWindowTheme(it) }
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // Focus is requested on every resume, not only the first.
        binding?.etInput?.requestFocusFromTouch()
    }

    override fun onBackPressed() {
        confirmExit()
    }

    @SensorsDataInstrumented
    fun onBackClick(view: View) {
        confirmExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    fun onClearClick(binding: ActivityEditCompanyBinding, view: View) {
        binding.etInput.setText("")
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Each read re-validates the current text and shows a toast on failure, so every failed check
     * shows a new toast.
     */
    private val isInputValid: Boolean
        get() {
            if (!InputValidator.validate(binding?.etInput?.text?.toString() ?: "")) {
                ToastHelper.showToast(ResourceHelper.getStringFromResources(resources, R.string.input_invalid))
                return false
            }
            return true
        }

    // Leaves directly when nothing changed, otherwise asks whether to save first
    fun confirmExit() {
        // This compares the raw extra with the current text; equal values close the screen without
        // a dialog.
        if (intent.getStringExtra(EXTRA_CONTENT) == binding?.etInput?.text?.toString()) {
            finish()
            return
        }
        // The first lambda repeats the Next-button save path, and the second discards the edit by
        // finishing.
        MemberCommonDialog(
            this,
            ResourceHelper.getStringForContext(this, R.string.save_changes_confirm),
            {
                if (isInputValid) {
                    viewModel.updateInfo(intent.getStringExtra(EXTRA_KEY) ?: "", binding?.etInput?.text.toString()) {
                        finish()
                    }
                }
            },
            { finish() }).show()
    }

    override fun getScreenName(): String {
        // The analytics screen name comes from the caller's extra, or empty if none was sent.
        return intent?.getStringExtra(EXTRA_CONTENT_DES) ?: ""
    }

    override fun onDestroy() {
        XmlStringResourceProcessor.removeContext(this)
        super.onDestroy()
    }

    companion object {

        val TAG = EditCompanyActivity::class.java.simpleName

        /**
         * These are the intent extra keys that callers use to start and configure this screen.
         */
        const val EXTRA_TITLE: String = "title"
        const val EXTRA_TIPS: String = "tips"
        const val EXTRA_HINT: String = "hint"
        const val EXTRA_KEY: String = "key"
        const val EXTRA_CONTENT: String = "content"
        const val EXTRA_CONTENT_DES: String = "content_des"
    }
}
