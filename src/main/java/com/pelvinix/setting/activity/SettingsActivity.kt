/*
 * Hosts the settings screen, which wires each row of the inflated layout to navigation, dialogs or
 * the SettingViewModel and renders the view model's flows. onCreate runs initListeners and then
 * initViewModel, so click handlers and flow collectors are attached once the layout is set.
 * Account deletion shares a countdown flow with a confirmation dialog, and confirm only acts after
 * that countdown reaches zero. A signedOut emission from the view model replaces the page content
 * with a login guide, with a button in it that leads to the login flow.
 */
package com.pelvinix.setting.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import account2.AccountFacade
import com.pelvinix.setting.dialog.SettingsQuitEnsureDialog
import com.pelvinix.setting.fragment.BindEmailDialogFragment
import com.obrovan.base.analysis.event.AlsScreen
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import app.storage.AppContextHolder
import common.setSafeClickListener
import config.SettingConfig
import databinding.SettingBinding
import kotlinx.coroutines.launch
import navigation.ActivityRequest
import o.a_2
import org.koin.androidx.viewmodel.ext.android.viewModel
import router.Router
import setting.R
import model.UserState
import res.StringResources
import user.UserModule
import utils.LifecycleUtils
import density.dp
import setting.viewmodel.SettingViewModel

class SettingsActivity : AppCompatActivity(), AlsScreen {
    /**
     * Lazy, so the layout is first inflated when onCreate calls setContentView, after the
     * string-resource processing step.
     */
    private val binding by lazy {
        SettingBinding.inflate(layoutInflater)
    }

    private val viewModel: SettingViewModel by viewModel()

    private fun showBindEmailDialog() {
        // A null or empty email from the dialog is dropped, so bindEmail only ever receives a
        // non-empty value.
        BindEmailDialogFragment.show(supportFragmentManager, this) { email ->
            if (!email.isNullOrEmpty()) {
                viewModel.bindEmail(email)
            }
        }
    }

    /**
     * 初始化点击监听器
     */
    private fun initListeners() {
        // 退出登录
        binding.exitAccountItem.setSafeClickListener {
            val ensureDialog = SettingsQuitEnsureDialog(
                activity = this,
                title = StringResources.getString(resources, R.string.setting_settings_quit_title),
                content = StringResources.getString(resources, R.string.setting_settings_quit_hint)
            )
            ensureDialog.cancelDescriptionProvider = { "暂不退出" }
            ensureDialog.injectOkContentDescription = {"确认退出"}
            // The flow here is sign out in the view model, log out the account facade, then close
            // the page immediately.
            ensureDialog.onConfirm {
                viewModel.signOut()
                AccountFacade.logout()
                finish()
            }

            val logout_text = StringResources.getString(resources, R.string.setting_settings_logout)
            ensureDialog.showWithConfirmText(logout_text)
        }

        // 返回按钮
        binding.titleBar.leftImg.setSafeClickListener { finish() }

        binding.titleBar.setCenterTitle(StringResources.getString(this, R.string.setting_settings),true)

        binding.titleBar.leftImg.setImageResource(R.drawable.setting_back)

        // 注销账号
        binding.tvCancelAccount.setSafeClickListener {

            val deleteText = StringResources.getString(resources, R.string.setting_settings_delete)
            // One-element array used as a mutable flag that the countdown collector sets and the
            // confirm callback reads; it starts false, so confirming early does nothing.
            val enabledState = booleanArrayOf(false)

            val ensureDialog = SettingsQuitEnsureDialog(
                activity = this@SettingsActivity,
                title = StringResources.getString(resources, R.string.setting_settings_quit_title),
                content = "$deleteText(30)"
            )

            ensureDialog.cancelDescriptionProvider = { "暂不注销" }
            ensureDialog.injectOkContentDescription = {"确认注销"}
            ensureDialog.onConfirm {
                if(enabledState[0])
                viewModel.loginOut()
            }

            val delete_text = StringResources.getString(resources, R.string.setting_settings_delete_way)
            ensureDialog.showWithConfirmText(delete_text)
            // Disabled after showWithConfirmText and only re-enabled by the collector below once
            // the countdown reaches zero.
            ensureDialog.okView.isEnabled = false

            ensureDialog.setOnDismissListener {
                // Dismissing the dialog, by cancel or otherwise, stops the view model's delete
                // countdown.
                viewModel.cancelDeleteJob()
            }

            // Starts the countdown that the collector below renders; it must match the 30 shown in
            // the initial content.
            viewModel.deleteDelay(30)


            lifecycleScope.launch {
                // Example: an emission of 29 shows "deleteText(29)"; an emission of 0 enables the
                // confirm button, sets the flag and shows the text without a suffix.
                viewModel.countdown.collect { deleteDelayTime: Int ->
                    if (deleteDelayTime == 0) {
                        ensureDialog.okView.isEnabled = true
                        enabledState[0] = true  // 更新可确认状态
                        ensureDialog.updateContent(deleteText)
                    } else {
                       ensureDialog.updateContent("$deleteText($deleteDelayTime)")
                    }
                }
            }
        }

        // 用户协议
        binding.userAgreementItem.setOnClickListener {
            // The three agreement rows open the same webview route and differ only in the URL
            // taken from SettingConfig.
            Router.navigate("/webview", "page_url" to SettingConfig.instance.userAgreementUrl())
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // 隐私协议
        binding.privacyItem.setOnClickListener {
            Router.navigate("/webview", "page_url" to SettingConfig.instance.privacyPolicyUrl())
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // 服务附加协议
        binding.serviceAgreementItem.setOnClickListener {
            Router.navigate("/webview", "page_url" to SettingConfig.instance.serviceAgreementUrl())
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // 版本号
        binding.tvVersion.text = LifecycleUtils.getVersionName(this)

        // 反馈
        binding.feedbackItem.setOnClickListener {
            Router.build("/mine/feedbackNew").navigate()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }


        // 举报
        binding.reportItem.setOnClickListener {
            Router.navigate("/member/report", "source" to "system_setting")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // 语言选择
        binding.constrainLanguage.setSafeClickListener {
            Router.navigate("/setting/switch_language")
        }

    }

    /**
     * 初始化ViewModel监听
     */
    private fun initViewModel() {
        // Each flow gets its own child coroutine, so one collector suspending does not block the
        // others; all are cancelled with the lifecycle scope.
        lifecycleScope.launch {
            // 处理登录状态
            launch {
                viewModel.signedOut.collect {
                    // Clears the stored user id, finishes every other activity except this one,
                    // resets the account state, and then shows the guide in this page.
                    UserModule.config { setUserId(null) }
                    AppContextHolder.finishOthers(SettingsActivity::class.java)
                    AccountFacade.reset(true)
                    showLoginGuide()
                }
            }

            // 处理加载状态
            launch {
                viewModel.loading.collect { loading ->
                    if (loading) {
                        binding.viewLoading.show()
                    } else {
                        binding.viewLoading.hide()
                    }
                }
            }

            // 处理举报入口显示状态
            launch {
                // The report row is shown only while the view model reports a logged-in user.
                viewModel.loggedIn.collect { show ->
                    binding.reportItem.setVisibility(if (show) View.VISIBLE else View.GONE)
                }
            }

            // 处理邮箱信息
            launch {
                viewModel.userState.collect { emailState ->
                    if (emailState is UserState.Initial) {
                        binding.constrainEmail.setVisibility(View.GONE)
                    } else if (emailState is UserState.LoggedOut) {
                        binding.constrainEmail.setVisibility(View.VISIBLE)
                        binding.tvEmail.text = StringResources.getString(this@SettingsActivity, R.string.setting_settings_bind_email)
                        binding.tvEmail.setTextColor(Color.parseColor("#66000000"))
                        // 未绑定时在末尾显示箭头
                        val drawable = a_2.b(this@SettingsActivity, R.drawable.setting_arrow_right)
                        // Bounds are set explicitly because setCompoundDrawablesRelative draws
                        // with the drawable's existing bounds rather than its intrinsic size.
                        drawable?.setBounds(0, 0, 5.dp, 8.dp)
                        binding.tvEmail.setCompoundDrawablesRelative(null, null, drawable, null)
                        binding.constrainEmail.contentDescription = "设置页绑定邮箱"
                        binding.constrainEmail.setSafeClickListener { showBindEmailDialog() }
                    } else if (emailState is UserState.LoggedIn) {
                        binding.constrainEmail.setVisibility(View.VISIBLE)
                        binding.tvEmail.text = emailState.email
                        binding.tvEmail.setTextColor(Color.parseColor("#CC000000"))
                        binding.tvEmail.setCompoundDrawables(null, null, null, null)
                        binding.constrainEmail.contentDescription = null
                        // An empty listener replaces the bind-dialog listener that may have been
                        // set while logged out.
                        binding.constrainEmail.setSafeClickListener { }
                    }
                }
            }

            // 处理用户状态
            launch {
                viewModel.email.collect { userStateText ->
                    if (userStateText.isNotEmpty()) {
                        binding.tvUserState.text = userStateText
                    }
                }
            }
        }
    }

    /**
     * 显示登录指导界面
     */
    private fun showLoginGuide() {
        // 隐藏当前内容，显示登录指导
        binding.contentLayout.setVisibility(View.GONE)

        // A ViewStub can be inflated only once, so a second signedOut emission would reach this
        // call with the stub already replaced.
        binding.loginGuideStub.inflate()

        // The header back button lives in the inflated stub, so it is looked up after inflation
        // and may be absent.
        val button = findViewById<View>(R.id.setting_header_back)
        button?.setSafeClickListener {
            Router.build("/login/guide")
                .withOptions(ActivityRequest(from = this, request = 100))
                .navigate()

            finish()
        }
    }

    override fun getScreenName(): String {
        return "设置页"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate and before the lazy binding inflates the layout;
        // removeContext in onDestroy is the matching call.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(binding.root)
        // Edge-to-edge lets content draw under the system bars, so the root is padded by their
        // insets and the insets are returned unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        initListeners()
        initViewModel()
    }

    override fun onDestroy() {
        XmlStringResourceProcessor.removeContext(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, so returning from the language selection page refreshes the
        // language.
        viewModel.refreshLanguage()
    }
}
