/*
 * Collects an email address, asks the view model to send a code to it, then opens the verify-code
 * screen. Typing and the clear button drive the Next button and the clear icon through one text
 * watcher. Three flows from the view model feed back into the screen: a loading flag, a code-sent
 * event that launches verification, and the email history that fills a wrapping chip list. A
 * result of 100 from the verify screen is passed up and ends this screen. History is reloaded on
 * every resume.
 */
package com.ixradex.feature.login.email.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.ixradex.feature.login.base.activity.BaseLoginActivity
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import app.message.list.EmailListAdapter
import databinding.EmailLoginBinding
import kotlinx.coroutines.launch
import app.logging2.LoggerFacade
import login.R
import marker.PageMarker
import app.marker.RetainedMarker
import emaillogin.EmailLoginNavigator
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.privacy.PrivacyPolicyHelper
import app.i18n.ResourceHelper
import app.login.email.EmailHistoryResult
import click.setOnClick
import Rc.LoginEmailViewModel

@PageMarker
@RetainedMarker
class EmailLoginActivity : BaseLoginActivity<EmailLoginBinding>() {

    companion object {
        private const val TAG = "EmailLoginActivity"
    }

    private val viewModel: LoginEmailViewModel by viewModel()
    /**
     * Created on first use in setupFlexLayout. Tapping a history entry fills the field and puts
     * the cursor at the end; setText fires the text watcher, so Next becomes enabled too.
     */
    private val adapter: EmailListAdapter by lazy {
        EmailListAdapter { email ->
            requireBinding().etInput.setText(email)
            requireBinding().etInput.setSelection(email.length)
        }
    }

    /**
     * Registered as a field initializer, so registration happens before the activity reaches
     * STARTED, as the result API requires. Only result code 100 is forwarded to the caller and
     * closes this screen; any other code leaves the user here.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == 100) {
                setResult(result.resultCode, result.data)
                finish()
            }
        }

    override fun createBinding(): EmailLoginBinding {
        return EmailLoginBinding.inflate(layoutInflater)
    }

    override fun onInitViews() {
        // Asks for the keyboard to be shown when the window takes focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        PrivacyPolicyHelper().setupPrivacyPolicy(this, requireBinding().tvPrivacyPolicy)

        setupFlexLayout()
    }

    override fun onInitData() {

        // 输入监听
        requireBinding().etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The length is of the untrimmed text, so "  a " counts as 4, while readEmailInput
                // would send "a".
                val length = s?.length ?: 0
                // 下一步按钮开关
                // 清空输入框按钮开关
                requireBinding().btnNext.isEnabled = length > 0
                requireBinding().ivClearInput.visibility = if (length > 0) View.VISIBLE else View.GONE
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // 清空
        requireBinding().ivClearInput.setOnClick {
            // Setting empty text runs onTextChanged with length 0, which disables Next and hides
            // this icon.
            requireBinding().etInput.setText("")
        }

        // 头部
        requireBinding().titleBar.leftImg.setOnClick {
            finish()
        }
        requireBinding().titleBar.leftImg.setImageResource(R.drawable.ic_title_back)
        requireBinding().titleBar.setTitleText(
            ResourceHelper.getStringForContext(
                this,
                R.string.email_login_title
            ), true
        )

        // next
        requireBinding().btnNext.setOnClick {
            requestVerifyCode()
        }

    }

    override fun initViewModel() {
        // Each collect suspends for as long as its flow runs, so each one gets its own child
        // launch. Collected one after another, the second and third would never start.
        lifecycleScope.launchWhenCreated {
            launch {
                viewModel.loadingFlow.collect { show ->
                    if (show) {
                        requireBinding().loadingView.show()
                    } else {
                        requireBinding().loadingView.hide()
                    }
                }
            }
            launch {
                // The email is read from the field again when the event arrives, not taken from
                // the value sent in requestVerifyCode.
                viewModel.codeSentFlow.collect {
                    resultLauncher.launch(
                        EmailVerifyCodeActivity.createIntent(
                            this@EmailLoginActivity,
                            readEmailInput()
                        )
                    )
                }
            }
            launch {
                viewModel.emailHistoryFlow.collect { result ->
                    updateState(result)
                }
            }
        }
    }

    private fun readEmailInput(): String = requireBinding().etInput.text.toString().trim()

    private fun requestVerifyCode() {
        val email = readEmailInput()
        // The 2 is passed to the view model unchanged.
        viewModel.sendEmailCode(email, 2)
    }

    private fun setupFlexLayout() {
        // Lays out history entries left to right, wrapping onto new lines like tags.
        val flexboxLayoutManager = FlexboxLayoutManager(this).apply {
            flexDirection = FlexDirection.ROW           // 行方向为从左到右
            flexWrap = FlexWrap.WRAP                      // 允许换行
            justifyContent = JustifyContent.FLEX_START    // 主轴对齐方式：从头开始排列
        }
        requireBinding().rvEmailHistory.layoutManager = flexboxLayoutManager
        requireBinding().rvEmailHistory.adapter = adapter
    }

    private fun updateState(result: EmailHistoryResult) {
        // Empty hides both the title and the list and leaves the adapter's old contents in place.
        // HistoryList shows both and replaces the entries.
        when (result) {
            is EmailHistoryResult.Empty -> {
                requireBinding().tvHistoryTitle.visibility = View.GONE
                requireBinding().rvEmailHistory.visibility = View.GONE
            }
            is EmailHistoryResult.HistoryList -> {
                requireBinding().tvHistoryTitle.visibility = View.VISIBLE
                requireBinding().rvEmailHistory.visibility = View.VISIBLE
                adapter.replaceEmails(result.histories)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so it happens ahead of the base class's setup. It is paired
        // with removeContext, which runs after super.onDestroy.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        requireBinding().loadingView.hide()
        // Unregisters the launcher so its callback is not kept past this activity.
        resultLauncher.unregister()
        LoggerFacade.logDebug(TAG, "register_ban -> onDestroy ::")
        EmailLoginNavigator.clearObserver()
        super.onDestroy()

        XmlStringResourceProcessor.removeContext(this)

    }

    override fun onResume() {
        super.onResume()
        requireBinding().etInput.requestFocusFromTouch()
        // Reloading here refreshes the history after returning from the verify screen, not only on
        // the first open.
        viewModel.loadEmailHistory()
    }

}
