/*
 * Collects a phone number and a country dialing code, asks the captcha view model to send a code,
 * and opens the verification screen once that succeeds. The selected country lives in two nullable
 * fields. They are first filled from the stored last choice or from the app config, and are later
 * replaced by the nation picker's result. The next button is enabled only while the trimmed input
 * and both country fields are non-empty. A result code of 100 from the verification screen is
 * passed back to this activity's caller, and then this activity finishes.
 */
package com.ixradex.feature.login.phone.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.i18n.ResourceHelper
import app.marker.RetainedMarker
import marker.ScreenMarker
import app.text.StringUtils
import com.ixradex.feature.login.base.activity.BaseLoginActivity
import com.pelvinix.ixradex.config.setting.bean.member.PhoneConfigBean
import com.obrovan.base.analysis.event.AlsScreen
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import databinding.LoginBinding
import login.phone.viewmodel.LoginSendPhoneCaptchaViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import storage.KeyValueStore
import appconfig.AppConfigHolder
import viewext.onClick
import res.LoginStrings

@RetainedMarker
@ScreenMarker
class PhoneNumberLoginActivity : BaseLoginActivity<LoginBinding>(), AlsScreen {

    companion object

    /**
     * Set together with countryIsoCode, both at startup and from the picker; null until a country
     * is found.
     */
    private var countryCode: String? = null
    private var countryIsoCode: String? = null

    private val viewModel: LoginSendPhoneCaptchaViewModel by viewModel()

    /**
     * Only a result code of 200 is accepted; any other code leaves the current country unchanged.
     */
    private val nationCodeLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != 200) {
                return@registerForActivityResult
            }
            // A missing extra becomes an empty string, which keeps the next button disabled.
            val nationCode: String =
                result.data?.getStringExtra("countryCode").orEmpty()
            val nationIso: String =
                result.data?.getStringExtra("countryIsoCode").orEmpty()
            binding.tvNationCode.setText(nationCode)
            countryCode = nationCode
            countryIsoCode = nationIso
            updateNextButton()
        }

    /**
     * Any result code other than 100 is ignored, so backing out of verification returns here with
     * the input kept.
     */
    private val verifyCodeLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == 100) {
                setResult(result.resultCode, result.data)
                finish()
            }
        }

    override fun createBinding(): LoginBinding {
        return LoginBinding.inflate(layoutInflater)
    }

    override fun onInitViews() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        lifecycleScope.launchWhenCreated {
            val phoneConfigBeans: List<PhoneConfigBean>? =
                AppConfigHolder.AppInfo.get().getConfig().phoneConfig
            val lastCode: String? =
                KeyValueStore.getInstance().getString("key_phone_number_country_code")
            KeyValueStore.getInstance().getString("key_phone_number_country_iso")
            val lastPhone: String? =
                KeyValueStore.getInstance().getString("key_phone_number")
            var selectCountry: PhoneConfigBean? = null
            // The stored phone number is restored only when the stored code still matches a
            // configured country.
            if (!StringUtils.isBlankOrNull(lastCode)) {
                selectCountry = phoneConfigBeans?.firstOrNull { it.countryCode == lastCode }
                if (selectCountry != null) {
                    binding.etInput.setText(lastPhone)
                    // The button is enabled here from the input alone. If the matched entry's
                    // codes are missing, the next text change disables it through
                    // updateNextButton.
                    if (getPhoneInput().isNotEmpty()) {
                        binding.btnNext.isEnabled = true
                    }
                }
            }
            // Fallback order is stored code, then the entry flagged by default_(), then the first
            // entry. For example, a stored "+44" that is not in the config falls through to the
            // default entry, and the phone number is not restored.
            if (selectCountry == null) {
                selectCountry = phoneConfigBeans?.firstOrNull { it.default_() }
            }
            if (selectCountry == null) {
                selectCountry = phoneConfigBeans?.getOrNull(index = 0)
            }
            // If the config list is null or empty, both fields stay null and the next button
            // cannot be enabled.
            countryCode = selectCountry?.countryCode
            countryIsoCode = selectCountry?.isoCode
            binding.tvNationCode.setText(selectCountry?.countryCode)
        }
    }

    override fun onInitData() {
        binding.ivClearInput.onClick {
            binding.etInput.setText("")
        }
        binding.titleBar.leftImg.onClick {
            finish()
        }
        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateNextButton()
                // The clear icon is shown only while there is non-blank input.
                val isHideDel: Boolean = getPhoneInput().isNotEmpty()
                binding.ivClearInput.visibility = if (isHideDel) View.VISIBLE else View.GONE
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        binding.ivClearInput.onClick {
            binding.etInput.setText("")
        }
        val title: String = ResourceHelper.getStringForContext(this, LoginStrings.phoneLoginTitle)
        with(binding.titleBar) {
            setTitleText(title, true)
        }
        binding.viewNationCodeClickArea.onClick {
            val originIntent = Intent(this, SelectNationCodeActivity::class.java)
            nationCodeLauncher.launch(originIntent)
        }
        binding.btnNext.onClick {
            sendVerifyCode()
        }
    }

    override fun onInitListeners() {
        lifecycleScope.launchWhenCreated {
            launch {
                // Each success emission triggers navigation, which reads the input and country
                // fields at that moment.
                viewModel.successFlow.collect {
                    navigateToVerifyCode()
                }
            }
            launch {
                viewModel.loadingFlow.collect { isLoading: Boolean ->
                    if (isLoading) {
                        binding.loadingView.show()
                    } else {
                        binding.loadingView.hide()
                    }
                }
            }
        }
    }

    /**
     * All three conditions must hold; a whitespace-only input counts as empty because
     * getPhoneInput trims it.
     */
    private fun updateNextButton() {
        binding.btnNext.isEnabled = (getPhoneInput().isNotEmpty()
                && !countryCode.isNullOrEmpty()
                && !countryIsoCode.isNullOrEmpty())
    }

    /**
     * Trimmed, so "  123 " is treated as "123" both for the button state and for the request.
     */
    private fun getPhoneInput(): String = binding.etInput.text.toString().trim()

    private fun sendVerifyCode() {
        // The request is sent with the fields as they are, including nulls; the button state is
        // what keeps an incomplete request from being sent.
        viewModel.sendPhoneCaptcha(
            getPhoneInput(),
            captchaSendType = 1,
            countryIsoCode,
            countryCode
        )
    }

    /**
     * Null country fields are turned into empty strings for the intent.
     */
    private fun navigateToVerifyCode() {
        val intent = PhoneVerifyCodeActivity.createIntent(
            this,
            countryCode ?: "",
            countryIsoCode ?: "",
            getPhoneInput(),
        )
        verifyCodeLauncher.launch(intent)
    }

    override fun getScreenName(): String = "\u586b\u5199\u624b\u673a\u53f7\u9875"
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the string replacement happens before the base class's
        // own creation steps.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)

    }

    override fun onDestroy() {
        // The loading view is hidden before super.onDestroy runs. The context is removed from the
        // string processor only after the base teardown.
        binding.loadingView.hide()
        super.onDestroy()
        XmlStringResourceProcessor.removeContext(this)
    }

    override fun onResume() {
        super.onResume()
        binding.etInput.requestFocusFromTouch()
    }

}
