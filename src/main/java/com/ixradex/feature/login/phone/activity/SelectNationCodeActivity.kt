/*
 * Shows a bottom-anchored list of phone country codes from the app config and returns the picked
 * entry's country code and ISO code to the calling screen. onCreate runs the string resource
 * replacement before the base setup, then sizes the window and fills the list inside a lifecycle
 * coroutine. onDestroy removes this activity from the same string processor.
 */
package com.ixradex.feature.login.phone.activity

import adapter.NationCodeAdapter
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import com.ixradex.feature.login.base.activity.BaseLoginActivity
import com.obrovan.base.analysis.event.AlsScreen
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import appconfig.AppConfigHolder
import databinding.ActivityNationCodeBinding
import viewext.onClick
import marker.AndroidEntryPoint
import marker.Route
import resource.R
import util.screenHeight

@AndroidEntryPoint
@Route
class SelectNationCodeActivity:BaseLoginActivity<ActivityNationCodeBinding>(), AlsScreen {
    override fun getScreenName(): String = "选择地区页"

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so replacement happens ahead of the base class setup.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        // API 26 上不固定竖屏
        if (Build.VERSION.SDK_INT != 26) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        //底部弹窗动画
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out)
        window?.apply {
            //显示的位置
            setGravity(Gravity.BOTTOM)

            //设置宽高
            val layoutParams = this.attributes
            layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
            // For a 1920 px screen the window is 1280 px tall; toInt drops any fraction.
            layoutParams?.height = (screenHeight() * 2F / 3).toInt()

            // Touching outside the window does not close it; the close icon or a selection does.
            setFinishOnTouchOutside(false)
        }

        // The config list, adapter and click handlers are set up here, once the lifecycle reaches
        // CREATED.
        lifecycleScope.launchWhenCreated {
            val list = AppConfigHolder.getInstance().getConfig().phoneConfig
            val adapter = NationCodeAdapter(this@SelectNationCodeActivity, list)

            // The result code is 200, not RESULT_OK, so callers must check for 200. Both extras
            // are null if the clicked item is null.
            adapter.onItemClick = {
                val intent = Intent()
                intent.putExtra("countryCode", it?.countryCode)
                intent.putExtra("countryIsoCode", it?.isoCode)
                setResult(200, intent)
                finish()
            }
            requireBinding.recyclerView.adapter = adapter

            val dividerItemDecoration = DividerItemDecoration(this@SelectNationCodeActivity, DividerItemDecoration.VERTICAL)
            dividerItemDecoration.setDrawable(ColorDrawable(Color.parseColor("#e5e5e5")))
            requireBinding.recyclerView.addItemDecoration(dividerItemDecoration)

            requireBinding.ivClose.onClick {
                finish()
            }
        }
    }

    override fun onDestroy() {
        XmlStringResourceProcessor.removeContext(this)
        super.onDestroy()
    }

    override fun shouldSetWindowBackground(): Boolean {
        return false
    }

    override fun createBinding(): ActivityNationCodeBinding = ActivityNationCodeBinding.inflate(layoutInflater)
}
