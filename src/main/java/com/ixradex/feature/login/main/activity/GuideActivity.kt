package com.ixradex.feature.login.main.activity

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import account.AccountManager
import account2.AccountFacade
import androidx.lifecycle.lifecycleScope
import app.login.LoginButtonsAdapter
import app.login.navigation.LoginNavigator
import auth.LoginEntry
import auth.google.GoogleLogin
import authcallback.AuthCallback
import com.ixradex.feature.login.base.base.AuthBean
import com.obrovan.core.account.bean.Credential
import appconfig.AppConfigHolder
import com.ixradex.feature.login.base.activity.BaseLoginActivity
import com.pelvinix.ixradex.config.setting.bean.module.LoginEntryConfig
import login.ui.LoginButtonUi
import loginres.R
import router.Router
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The login guide (route /login/guide): the login choices that the settings' register page
 * config lists for Android, each opening its login screen. Entries with status 2 are hidden and
 * those with status 3 shown greyed out.
 */
class GuideActivity : BaseLoginActivity<ViewBinding>() {

    private val adapter = LoginButtonsAdapter(onItemClick = { button, _ -> openLogin(button.key) })

    override fun createBinding(): ViewBinding {
        val root = layoutInflater.inflate(R.layout.activity_login_guide, null)
        return ViewBinding { root }
    }

    override fun onInitViews() {
        val list = ActivityCompat.requireViewById<RecyclerView>(this, R.id.guide_buttons)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
    }

    override fun onInitData() {
        val entries = AppConfigHolder.instance.setting.modules?.all?.register_page_config?.androidLoginButtons()
        adapter.setItems(entries?.filter { it.status != 2 }?.map { it.toButton() })
    }

    private fun LoginEntryConfig.toButton(): LoginButtonUi {
        val label = text?.get(Locale.getDefault().language) ?: text?.get("en") ?: key
        val icon = when (key) {
            "verify_phone" -> R.drawable.login_icon_phone
            "email" -> R.drawable.login_icon_email
            "google" -> R.drawable.login_icon_google
            "facebook" -> R.drawable.login_icon_facebook
            else -> R.drawable.login_icon_other
        }
        return LoginButtonUi(key, label, icon, R.drawable.login_button_bg, status != 3)
    }

    /** Starts the login entry of one choice; its result signs the account in. Unknown keys do nothing. */
    private fun openLogin(key: String?) {
        ENTRIES[key]?.start(this, authCallback)
    }

    /**
     * A known member's account is signed in, its member fetched and kept, and the home page opens; a new member (status 1)
     * goes through the registration steps with its auth id (the region pick is skipped when the
     * sign-in gave the member's region).
     */
    private val authCallback = object : AuthCallback {
        override fun onResult(code: Int, bean: AuthBean) {
            if (bean.isRegister) {
                Router.open("/base/register", "auth_id" to bean.authId, "key_region_id" to bean.regionCode,
                    "key_should_skip_region_pick" to !bean.regionCode.isNullOrEmpty())
                return
            }
            AccountFacade.login(Credential(bean.memberId, bean.authId, bean.imToken), false)
            // The member is fetched with the login token and kept, as registration does, before home opens.
            lifecycleScope.launch {
                withContext(Dispatchers.IO) { runCatching { AccountManager.loginWithToken(bean.token, bean.memberId, "login") } }
                Router.open("/home/main")
                finish()
            }
        }
    }

    companion object {
        private val ENTRIES: Map<String, LoginEntry> = mapOf("verify_phone" to LoginNavigator(), "google" to GoogleLogin())
    }
}
