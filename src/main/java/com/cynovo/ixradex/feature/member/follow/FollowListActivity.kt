/*
 * Shows a two-page pager for the follow list and the fans list, with a tab strip above it, and
 * opens on the page named by the "tab_type" intent extra. onCreate inflates the lazily built
 * binding, draws the layout under the system bars with inset padding, and then calls initView to
 * wire the adapter, tabs, page callback and back button. Page indexes are kept in mFollowPosition
 * and mFansPosition, and the tab titles are listed in the same order. Each time a page is
 * selected, its tab view gets a content description and is reported to SensorsDataAPI as a click.
 */
package com.cynovo.ixradex.feature.member.follow

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager2.widget.ViewPager2
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import databinding.ActivityFollowListBinding
import app.i18n.ResourceHelper
import app.logging2.AppLogger
import app.member.list.FollowFansPagerAdapter
import res.Colors
import res.Strings

/**
 * 关注与粉丝列表页面
 */
class FollowListActivity : AppCompatActivity() {

    private val TAG: String = "FollowListActivity"

    val binding: ActivityFollowListBinding by lazy {
        ActivityFollowListBinding.inflate(
            layoutInflater
        )
    }

    /**
     * When the extra is missing this is an empty string, which falls to the else branch of the
     * position choice and opens page 0.
     */
    private val tabType: String by lazy {
        intent.getStringExtra("tab_type") ?: ""
    }

    private val followTabTitle: String by lazy {
        ResourceHelper.getStringFromResources(resources, Strings.followTabTitle)
    }

    private val fansTabTitle: String by lazy {
        ResourceHelper.getStringFromResources(resources, Strings.fansTabTitle)
    }

    /**
     * These are pager indexes, and they must match the order of the titles passed to
     * setupWithViewPager (follow first, fans second).
     */
    private var mFollowPosition = 0
    private var mFansPosition = 1

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and is paired with removeContext in onDestroy.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initWindowTheme(binding.root)
        initView()
    }

    private fun initView() {
        binding.vpFollow.apply {
            adapter = FollowFansPagerAdapter(this@FollowListActivity)
            // Keeps one neighbouring page alive, so with two pages both stay created while either
            // one is shown.
            offscreenPageLimit = 1
        }

        binding.stlFollow.let {
            it.setTabTextSize(
                16f, 18f
            )
            it.setTabTextColors(
                resources.getColor(Colors.tabTextColor),
                resources.getColor(Colors.tabTextSelectedColor)
            )
            it.setupWithViewPager(binding.vpFollow, listOf(followTabTitle, fansTabTitle))
        }

        // For example, "fans" gives 1 and "follow" gives 0, while any other value or a missing
        // extra gives 0, the follow page.
        val position = when (tabType) {
            "fans" -> mFansPosition

            "follow" -> mFollowPosition

            else -> 0
        }
        // The change callback is registered only after this jump, so the opening page is not
        // reported to the click tracker.
        binding.vpFollow.setCurrentItem(position, false)
        AppLogger.get().d(
            TAG,
            "initView :: mFollowPosition = $mFollowPosition, mFansPosition = $mFansPosition" +
                    " ,tabIndex :: $position ,tabType :: $tabType"
        )

        binding.vpFollow.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val tab = binding.stlFollow.getTabAt(position)
                // Any position other than the two known ones keeps an empty description.
                var contentDescribe = ""
                val tabView = tab?.view
                if (position == mFollowPosition) {
                    contentDescribe = "我关注的人"
                } else if (position == mFansPosition) {
                    contentDescribe = "关注我的人"
                }
                // The description is set before tracking so that the reported view carries the
                // label.
                tabView?.contentDescription = contentDescribe
                SensorsDataAPI.sharedInstance().trackViewAppClick(tabView)

                AppLogger.get()
                    .d(TAG, "onPageSelected position :: $position ,contentDescribe :: $contentDescribe")
            }
        })

        binding.backButton.setOnClickListener {
            finish()
        }
    }

    private fun initWindowTheme(rootView: View) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.WHITE
        val decorView = window.decorView
        // The light navigation bar flag needs API 26 (O), so older versions get only the light
        // status bar.
        decorView.systemUiVisibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        } else {
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        // Because the layout is drawn under the bars, the root is padded by the system-bar insets,
        // and the insets are returned so that children still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { v: View, insets: WindowInsetsCompat ->
            val systemBarInsets =
                insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                systemBarInsets.left,
                systemBarInsets.top,
                systemBarInsets.right,
                systemBarInsets.bottom
            )
            insets
        }
    }

    override fun onDestroy() {
        // Releases this activity from the processor before super.onDestroy, matching the call made
        // in onCreate.
        XmlStringResourceProcessor.removeContext(this)
        super.onDestroy()
    }

}
