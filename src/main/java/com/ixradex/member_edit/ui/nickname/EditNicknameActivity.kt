/*
 * Edits a member nickname passed in through the "nickname" intent extra, capped at 30 characters
 * with newlines filtered. onCreate inflates the binding and calls setupViews, which wires the
 * counter, clear and next buttons and then fills the field with the incoming value. Saving goes
 * through MemberEditViewModel.updateInfo with key "nickname" after validateNickname rejects blank
 * input. The back arrow and the system back both route through confirmExit.
 */
package com.ixradex.member_edit.ui.nickname

import android.app.Activity
import android.content.Intent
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
import databinding.ActivityEditNicknameBinding
import registerkit.NewlineInputFilter as NewlineFilter
import memberedit.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.statusbar.applyStatusBar
import app.i18n.getStringForContext
import app.i18n.getStringFromResources
import viewext.onClick
import toast.ToastHelper
import member.edit.ui.MemberEditViewModel
import app.text.StringUtils as TextUtil

/**
 * 编辑昵称页面
 */
class EditNicknameActivity : BaseMemberEditActivity(), AlsScreen {
    companion object {
        val TAG:String = EditNicknameActivity::class.java.simpleName
    }
    private var binding: ActivityEditNicknameBinding?=null
    private val viewModel by viewModel<MemberEditViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate and paired with removeContext in onDestroy.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        applyStatusBar()
        binding = ActivityEditNicknameBinding.inflate(LayoutInflater.from(this))
        setContentView(binding?.root)

        binding?.root?.let { initWindowTheme(it) }

        setupViews()
    }



    private fun setupViews() {
        // 标题栏返回按钮
        binding?.titleBar?.leftImg?.setOnClickListener {
            confirmExit()
        }
        binding?.titleBar?.leftImg?.setImageResource(R.drawable.ic_back)

        binding?.titleBar?.setTitleText(getStringForContext(R.string.title_edit_nickname))
        // The 30 here matches the hard-coded "/30" counter text, so a new limit must change all
        // three places.
        binding?.etInput?.filters = arrayOf(
            NewlineFilter('\n'),
            InputFilter.LengthFilter(30)
        )
        binding?.tvCount?.text = "0/30"


        binding?.etInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Recomputes the counter on every edit; typing "abc" shows "3/30", enables next and
            // shows the clear button, while INVISIBLE keeps its layout space when empty.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val len = s?.length ?: 0
                binding?.tvCount?.text = "$len/30"
                binding?.btnNext?.isEnabled = len > 0
                binding?.btnClear?.visibility = if (len > 0)  View.VISIBLE else View.INVISIBLE
                binding?.btnNext?.isEnabled = len > 0
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        binding?.btnNext?.onClick {
            if (validateNickname()) {
                // The saved and returned text is untrimmed, so " bob " keeps its spaces; only the
                // emptiness check trims.
                viewModel.updateInfo("nickname", binding?.etInput?.text.toString())
                setResult(Activity.RESULT_OK, Intent().putExtra("nickname", binding?.etInput?.text.toString()))
                finish()
            }
        }

        binding?.btnClear?.setOnClickListener {
            binding?.etInput?.setText("")
        }

        // 设置初始值
        binding?.etInput?.setText(intent.getStringExtra("nickname") ?: "")
        // setText above already fires the watcher; this also sets next from the seeded length, so
        // a missing extra leaves an empty field and a disabled button.
        binding?.btnNext?.isEnabled = (binding?.etInput?.text?.length ?: 0) > 0
    }
    /**
     * 验证昵称是否合法
     */
    private fun validateNickname(): Boolean {
        // Trimming makes whitespace-only input such as "   " count as empty and show the error
        // toast.
        val nickname = binding?.etInput?.text?.toString()?.trim()

        if (TextUtil.isEmpty(nickname)) {
            ToastHelper.showToast(resources.getStringFromResources(R.string.nickname_empty_error))
            return false
        }

        return true
    }

    /**
     * 确认退出
     */
    private fun confirmExit() {
        val originalNickname = intent.getStringExtra("nickname")
        val currentNickname = binding?.etInput?.text?.toString()

        // Asks only when the text differs from the original and is not empty; clearing the field
        // and going back exits without a prompt or a save.
        if (originalNickname != currentNickname && binding?.etInput?.text?.isEmpty() != true) {
            // 显示确认对话框
            val message = getStringForContext(R.string.nickname_exit_confirm)
            // The first action saves and finishes in updateInfo's callback without setting a
            // result, unlike the next button; the second action discards and finishes.
            MemberCommonDialog(
                this,
                message,
                { if (validateNickname()){
                    viewModel.updateInfo("nickname", binding?.etInput?.text.toString()){
                        finish()
                    }
                } },
                {
                    finish()
                }
            ).show()
        } else {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        binding?.etInput?.requestFocusFromTouch()
    }

    /**
     * super is not called, so leaving happens only through finish in confirmExit.
     */
    override fun onBackPressed() {
        confirmExit()
    }

    override fun getScreenName(): String {
        return "编辑昵称"
    }

    override fun onDestroy() {
        XmlStringResourceProcessor.removeContext(this)
        super.onDestroy()
    }
}
