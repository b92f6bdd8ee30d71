/*
 * Runs the phone verification-code screen: it takes a nation code, country ISO code and phone
 * number from intent extras, shows them in a tip, lets the user type and submit a code, and offers
 * a resend after a countdown. Views are set up in onInitViews, click handlers are wired in
 * onInitData, and initViewModel collects the flows of two view models. A successful auth result
 * stores the phone data and passes the result to LoginModule.onAuth. A successful resend restarts
 * the countdown.
 */
package com.ixradex.feature.login.phone.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import login2.LoginModule
import com.ixradex.feature.login.base.activity.BaseLoginActivity
import com.obrovan.base.analysis.event.AlsScreen
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import databinding.PhoneVerifyCodeBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.marker.RetainedMarker
import marker.ScreenMarker
import org.koin.androidx.viewmodel.ext.android.viewModel
import res.StringRes
import app.i18n.ResourceHelper
import storage.GiftFileUtils
import ext.setSingleClickListener
import login.phone.viewmodel.LoginPhoneVerifyCodeViewModel
import login.phone.viewmodel.LoginSendPhoneCaptchaViewModel

@RetainedMarker
@ScreenMarker
class PhoneVerifyCodeActivity : BaseLoginActivity<PhoneVerifyCodeBinding>(), AlsScreen {

    companion object {
        /**
         * The extra keys written here must match the ones the getters below read, or those getters
         * return null.
         */
        fun createIntent(
            context: Context,
            nationCode: String,
            countryIsoCode: String,
            phoneNumber: String
        ): Intent = Intent(context, PhoneVerifyCodeActivity::class.java).apply {
            putExtra("key_nation_code", nationCode)
            putExtra("key_nation_iso_code", countryIsoCode)
            putExtra("key_phone_number", phoneNumber)
        }
    }
    private val verifyViewModel by viewModel<LoginPhoneVerifyCodeViewModel>()
    private val resendViewModel by viewModel<LoginSendPhoneCaptchaViewModel>()

    /**
     * 接收的参数
     */
    private val nationCode
        get() = intent.getStringExtra("key_nation_code")
    /**
     * These getters read the intent on every access and return null when an extra is absent.
     */
    private val nationIsoCode
        get() = intent.getStringExtra("key_nation_iso_code")
    private val phoneNumber
        get() = intent.getStringExtra("key_phone_number")

    override fun createBinding() = PhoneVerifyCodeBinding.inflate(layoutInflater)

    override fun onInitViews() {
        requireBinding.titleBar.setTitle(
            ResourceHelper.getString(this, StringRes.title),
            true
        )
        requireBinding.tvPhoneTip.text = ResourceHelper.formatString(
            this,
            StringRes.phoneTip,
            "$nationCode $phoneNumber"
        )
        startResendCountdown()
    }

    override fun onInitData() {
        requireBinding.titleBar.leftImg.setSingleClickListener {
            finish()
        }
        // The next button is enabled only while the input reports the code as finished; the second
        // callback argument is ignored.
        requireBinding.inputCode.onInputVerifyCode = { finish, _ ->
            requireBinding.btnNext.isEnabled = finish
        }
        requireBinding.btnNext.setSingleClickListener {
            val code = requireBinding.inputCode.getCaptchaCode()
            submitVerifyCode(code)
        }
        // Resend sends the same phone data as submitVerifyCode, with a null phone number replaced
        // by an empty string.
        requireBinding.tvResend.setSingleClickListener {
            // 发送手机验证码
            resendViewModel.sendPhoneCaptcha(
                phoneNumber ?: "",
                1,
                nationIsoCode,
                nationCode
            );
        }
    }

    override fun initViewModel() {
        // The four collectors run concurrently. Both view models' loading flows drive the same
        // loading view, so the last emission from either one decides whether it shows.
        lifecycleScope.launchWhenCreated {
            launch {
                verifyViewModel.authResultFlow.collect {
                    // The phone data is saved before LoginModule.onAuth is called, and bean must
                    // be non-null or this throws.
                    GiftFileUtils.getStore().put("key_phone_number", phoneNumber)
                    GiftFileUtils.getStore().put("key_phone_number_country_code", nationCode)
                    GiftFileUtils.getStore().put("key_phone_number_country_iso", nationIsoCode)
                    LoginModule.onAuth(it.bean!!)
                }
            }
            launch {
                verifyViewModel.loadingFlow.collect {
                    if (it) {
                        requireBinding.uikitLoading.show()
                    } else {
                        requireBinding.uikitLoading.hide()
                    }
                }
            }
            launch {
                resendViewModel.loadingFlow.collect {
                    if (it) {
                        requireBinding.uikitLoading.show()
                    } else {
                        requireBinding.uikitLoading.hide()
                    }
                }
            }
            launch {
                // Only a true emission restarts the countdown; false leaves the resend state as it
                // is.
                resendViewModel.successFlow.collect {
                    if (it) {
                        startResendCountdown()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate, so the replacement is in place before the base class's
        // creation steps run.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    override fun onDestroy() {
        // The loader is hidden before the base destroy runs, and the context is removed
        // afterwards, pairing with the registration in onCreate.
        requireBinding.uikitLoading.hide()
        super.onDestroy()
        XmlStringResourceProcessor.removeContext(this);
    }

    override fun onResume() {
        super.onResume()
        // The code input takes focus on every resume, together with the visible soft-input mode
        // set in onCreate.
        requireBinding.inputCode.requestFocusFromTouch()
    }

    /**
     * 提交验证码
     */
    private fun submitVerifyCode(code: String) {
        // The argument order matches the resend call, with the entered code added last.
        verifyViewModel.phoneAuth(
            phoneNumber ?: "",
            1,
            nationIsoCode,
            nationCode,
            code
        )
    }

    /**
     * 重发验证码倒计时
     */
    @SuppressLint("SetTextI18n")
    private fun startResendCountdown() {
        // The countdown shows 59 down to 00, which is 60 values with a one-second delay between
        // them, about 59 seconds in all. The resend text is then shown again. The coroutine is
        // tied to lifecycleScope and stops when the activity is destroyed.
        var sec = 59L
        requireBinding.tvResend.isGone = true
        requireBinding.tvCountdown.isVisible = true

        lifecycleScope.launch {
            while (sec >= 0){
                // Values below ten are zero-padded, so 5 shows as "05".
                val secStr = if (sec >= 10) sec.toString() else "0$sec"
                requireBinding.tvCountdown.text = ResourceHelper.formatString(
                    this@PhoneVerifyCodeActivity,
                    StringRes.resendCountdown,
                    secStr
                )
                // There is no wait after showing 00, so the resend text replaces the countdown at
                // once.
                if (sec > 0){
                    withContext(Dispatchers.IO) {
                        delay(1000L)
                    }
                }
                sec--
            }
            requireBinding.tvResend.isVisible = true
            requireBinding.tvCountdown.isGone = true
        }
    }

    /**
     * This fixed name is the screen name returned for the AlsScreen interface.
     */
    override fun getScreenName(): String {
        return "填写验证码页"
    }

}
