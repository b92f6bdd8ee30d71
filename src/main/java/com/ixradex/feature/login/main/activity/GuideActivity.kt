package com.ixradex.feature.login.main.activity

import android.content.Intent
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.login.LoginButtonsAdapter
import appconfig.AppConfigHolder
import com.ixradex.feature.login.base.activity.BaseLoginActivity
import com.pelvinix.ixradex.config.setting.bean.module.LoginEntryConfig
import login.ui.LoginButtonUi
import loginres.R
import java.util.Locale

/**
 * The login guide (route /login/guide): the login choices that the settings' register page
 * config lists for Android, each opening its login screen. Entries with status 2 are hidden and
 * those with status 3 shown greyed out; the invite id the route carries is handed on.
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

    /** Opens the screen of one login choice, handing on the invite id; unknown keys do nothing. */
    private fun openLogin(key: String?) {
        val screen = SCREENS[key] ?: return
        startActivity(Intent().setClassName(this, screen).putExtra("invite_id", intent.getStringExtra("invite_id")))
    }

    companion object {
        private val SCREENS = mapOf(
            "verify_phone" to "com.ixradex.feature.login.phone.activity.PhoneNumberLoginActivity",
            "email" to "com.ixradex.feature.login.email.activity.EmailLoginActivity",
        )
    }
}
