/*
 * Shows the screen where the user types the code sent to an email address and submits it for
 * login. The email arrives as an intent extra set by createIntent; it fills the tip text and is
 * sent with the code to LoginEmailViewModel. The result flow saves the email to history and passes
 * the result to EmailLoginNavigator, while the loading flow shows or hides the spinner. On
 * destroy, the navigator's observer is cleared unless setClearObserver(false) was called first.
 */
package com.ixradex.feature.login.email.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.lifecycleScope
import com.ixradex.feature.login.R
import com.ixradex.feature.login.base.activity.BaseLoginActivity
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import databinding.ActivityEmailVerifyCodeBinding
import ui.onViewClick
import app.i18n.ResourceHelper
import kotlinx.coroutines.launch
import app.logging2.LoggerFacade
import app.marker.RetainedMarker
import marker.ScreenMarker
import emaillogin.EmailLoginNavigator
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.privacy.PrivacyPolicyHelper
import Rc.LoginEmailViewModel

@ScreenMarker
@RetainedMarker
class EmailVerifyCodeActivity :
    BaseLoginActivity<ActivityEmailVerifyCodeBinding>() {

    private val viewModel by viewModel<LoginEmailViewModel>()
    /**
     * Defaults to true, so onDestroy clears the navigator observer unless a caller turns this off.
     */
    private var mClearObserver = true

    /**
     * Read from the intent on every access; it is null when the activity was started without the
     * createIntent extra.
     */
    private val readEmail: String?
        get() = intent.getStringExtra(KEY_EMAIL)

    override fun createBinding(): ActivityEmailVerifyCodeBinding {
        return ActivityEmailVerifyCodeBinding.inflate(layoutInflater)
    }

    override fun onInitViews() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        binding.tvEmailTip.text = ResourceHelper.getFormattedStringForContext(
            this,
            R.string.login_email_verify_tip,
            readEmail.orEmpty()
        )
        PrivacyPolicyHelper().setupPrivacyPolicy(this, binding.tvPrivacyPolicy)
    }

    override fun onInitData() {
        binding.titleBar.leftImg.onViewClick {
            finish()
        }
        binding.titleBar.leftImg.setImageResource(R.drawable.ic_back)
        binding.titleBar.setTitleText(
            ResourceHelper.getStringForContext(this@EmailVerifyCodeActivity, R.string.login_email_verify_title),
            true,
        )
        // The Next button stays enabled only while the input reports a valid code; captchaCode is
        // not used here.
        binding.codeInput.onInputVerifyCode = { verifyResult, captchaCode ->
            binding.btnNext.isEnabled = verifyResult
        }
        binding.btnNext.onViewClick {
            // The code is read from the input at click time, not from the last callback.
            submitCode(binding.codeInput.getCaptchaCode())
        }
    }

    override fun initViewModel() {
        // Both collectors run as separate child coroutines because collect never returns, so a
        // single sequence would never reach the second flow.
        lifecycleScope.launchWhenCreated {
            launch {
                viewModel.loginResultFlow.collect {
                    readEmail?.let { email ->
                        viewModel.saveEmailToHistory(email)
                    }
                    // bean is asserted non-null, so a result without one throws here.
                    EmailLoginNavigator.onAuthResult(it.bean!!)
                }
            }
            launch {
                viewModel.loadingFlow.collect {
                    if (it) {
                        binding.uikitLoading.show()
                    } else {
                        binding.uikitLoading.hide()
                    }
                }
            }
        }
    }

    private fun submitCode(code: String) {
        // Falls back to "" when the email extra is absent.
        viewModel.emailAuth(readEmail ?: "", code)
    }

    companion object {
        private const val KEY_EMAIL = "key_email"
        fun createIntent(context: Context, email: String): Intent {
            return Intent(context, EmailVerifyCodeActivity::class.java).apply {
                putExtra(KEY_EMAIL, email)
            }
        }
    }

    var inputMethodManager: InputMethodManager? = null

    /**
     * Lets another caller keep the navigator observer alive past this screen's onDestroy.
     */
    fun setClearObserver(clear: Boolean) {
        LoggerFacade.logDebug("EmailVerifyCodeActivity", "register_ban -> setClearObserver :: clear = $clear")
        mClearObserver = clear
    }

    // Hide the soft keyboard when the screen closes
    override fun finish() {
        super.finish()
        // Any exception from hiding the keyboard is printed and swallowed so finishing still
        // completes.
        try {
            inputMethodManager?.hideSoftInputFromWindow(
                window?.peekDecorView()?.windowToken,
                0
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, and removeContext in onDestroy undoes this registration.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        // The safe cast leaves this null if the service is not an InputMethodManager, and finish
        // then skips hiding the keyboard.
        inputMethodManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    }

    override fun onDestroy() {
        binding.uikitLoading.hide()
        LoggerFacade.logDebug("EmailVerifyCodeActivity", "register_ban -> onDestroy :: mClearObserver = $mClearObserver")
        // Clears only while the flag is still true.
        if (mClearObserver == true) {
            EmailLoginNavigator.clearObserver()
        }
        super.onDestroy()
        XmlStringResourceProcessor.removeContext(this)
    }

    override fun onResume() {
        super.onResume()
        // The code field regains focus on every resume, including a return from the background.
        binding.codeInput.requestFocusFromTouch()
    }
}
