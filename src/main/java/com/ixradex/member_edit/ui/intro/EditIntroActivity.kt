/*
 * Screen for editing a member's self-introduction, limited to 500 characters and 15 lines.
 * onCreate builds the layout, wires the title bar and save button, and adds input filters and two
 * text watchers. Only after that does it load the starting text from the "content" extra. The save
 * button and the dialog's save choice both send the text under the key "intro" through the view
 * model's updateInfo and close from its callback. The back key and the back icon both go through
 * showExitConfirm.
 */
package com.ixradex.member_edit.ui.intro

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import app.i18n.ResourceHelper
import filter.LineLimitFilter
import com.ixradex.member_common.MemberCommonDialog
import com.ixradex.member_edit.BaseMemberEditActivity
import com.obrovan.base.analysis.event.AlsScreen
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import res.Drawables
import res.Strings
import databinding.IntroBinding
import member.edit.ui.MemberEditViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.statusbar.StatusBarUtils

/**
 * 编辑自我介绍页。
 *
 * 通过 [LineLimitFilter] 将最大行数限制为 15，
 * 并同时用 [InputFilter.LengthFilter] 做字符数兜底。
 * 实时显示 “当前字数 / 最大字数”（例如 `120/500`）。
 */
class EditIntroActivity : BaseMemberEditActivity(), AlsScreen {

    /**
     * Nullable, so every access below uses safe calls.
     */
    private var binding: IntroBinding? = null

    private val viewModel by viewModel<MemberEditViewModel>()

    /**
     * Shared by the LengthFilter, the counter text and the hint text, so changing it here keeps
     * all three in sync.
     */
    private val maxLength = 500

    /** 最大允许行数，超出的内容会被自动截断。 */
    private val maxLines = 15

    override fun getScreenName(): String = "编辑自我介绍"

    override fun onBackPressed() {
        showExitConfirm()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and pairs with removeContext in onDestroy.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)

        StatusBarUtils.applyStatusBar(this)
        binding = IntroBinding.inflate(LayoutInflater.from(this))
        setContentView(binding?.root)
        binding?.root?.let { initWindowTheme(it) }

        binding?.titleBar?.leftImg?.setOnClickListener { onBackClick(it) }
        binding?.titleBar?.leftImg?.setImageResource(Drawables.backIcon)

        binding?.titleBar?.let { titleBar ->
            titleBar.setTitleText(ResourceHelper.getStringForContext(this, Strings.editIntroTitle))
        }

        binding?.saveButton?.setOnClickListener { onSaveClick(it) }

        binding?.editText?.requestFocus()
        binding?.editText?.filters = arrayOf(
            LineLimitFilter(binding?.editText, maxLines),
            InputFilter.LengthFilter(maxLength)
        )

        // Placeholder only; the setText call at the end of onCreate fires the counter watcher and
        // replaces it.
        binding?.countText?.text = "0/$maxLength"

        binding?.hintText?.text = ResourceHelper.getFormattedStringForContext(this, Strings.introLengthHint, maxLength)

        binding?.let { bd ->
            bd.editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                // Counts characters, not lines; a 120-character text shows "120/500".
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val length = s?.length ?: 0
                    bd.countText.text = "$length/$maxLength"
                }
                override fun afterTextChanged(s: Editable?) {}
            })

            bd.editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Second guard after the filters, based on the laid-out line count. Lines are
                    // zero-based, so with 16 lines the index maxLines (15) is the last line, and
                    // its characters are deleted.
                    if (bd.editText.lineCount > maxLines) {
                        val startPosition = bd.editText.layout.getLineStart(maxLines)
                        val endPosition = bd.editText.layout.getLineEnd(maxLines)
                        s?.delete(startPosition, endPosition)
                    }
                }
            })

            // Runs after both watchers are attached, so the counter reflects the loaded text. A
            // missing extra gives an empty field.
            bd.editText.setText(intent?.getStringExtra("content") ?: "")
            // Puts the cursor at the end of the loaded text.
            bd.editText.let { it.setSelection(it.text?.length ?: 0) }
        }
    }

    @SensorsDataInstrumented
    private fun onBackClick(view: View) {
        showExitConfirm()
        // Reports the click to the analytics SDK after the action runs.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onSaveClick(v: View) {
        // The screen closes only from the callback given to updateInfo, not straight after the
        // call.
        viewModel.updateInfo("intro", binding?.editText?.text.toString()) {
            finish()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun showExitConfirm() {
        val original = intent?.getStringExtra("content")
        // If the extra is missing, null never equals the field's string, even when the field is
        // empty, so the dialog is shown.
        if (original == binding?.editText?.text.toString()) {
            finish()
            return
        }
        // The first action saves and then closes from the callback; the second closes without
        // saving.
        MemberCommonDialog(
            this,
            ResourceHelper.getStringForContext(this, Strings.exitConfirmMessage),
            {
                viewModel.updateInfo("intro", binding?.editText?.text.toString()) {
                    finish()
                }
            },
            { finish() },
        ).show()
    }

    override fun onDestroy() {
        XmlStringResourceProcessor.removeContext(this)
        super.onDestroy()
    }
}
