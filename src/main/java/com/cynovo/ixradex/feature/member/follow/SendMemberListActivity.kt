/*
 * Shows a four-page pager with a tab strip, and the tab titles come from string resources. The
 * opening page is either set beforehand through setDefaultPosition, which
 * SendMemberListActivityInjection calls, or read from the "default_position" intent extra.
 * onCreate runs in a fixed order: processor replace, binding inflate, window theme, initData, then
 * initView. The binding is nullable and is read only through getBinding, which throws before
 * onCreate assigns it.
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
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import databinding.ActivitySendMemberListBinding
import app.i18n.ResourceHelper
import app.logging2.AppLogger
import app.member.list.SendMemberPagerAdapter
import res.Colors
import res.Strings

class SendMemberListActivity : AppCompatActivity() {

    private val TAG = "SendMemberListActivity"

    private var binding: ActivitySendMemberListBinding? = null

    /**
     * A value of -1 means unset. A value set through setDefaultPosition before onCreate is kept by
     * initData.
     */
    private var defaultPosition = -1

    private val firstTabTitle: String by lazy {
        ResourceHelper.getStringForContext(this, Strings.sendMemberFirstTab)
    }

    private val secondTabTitle: String by lazy {
        ResourceHelper.getStringForContext(this, Strings.sendMemberSecondTab)
    }

    private val thirdTabTitle: String by lazy {
        ResourceHelper.getStringForContext(this, Strings.sendMemberThirdTab)
    }

    private val fourthTabTitle: String by lazy {
        ResourceHelper.getStringForContext(this, Strings.sendMemberFourthTab)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        binding = ActivitySendMemberListBinding.inflate(layoutInflater)
        // getBinding depends on the assignment just above, and calling it any earlier throws a
        // NullPointerException.
        setContentView(getBinding().root)
        initWindowTheme(getBinding().root)
        // Must run before initView, because initView reads defaultPosition.
        initData()
        initView()
    }

    private fun initView() {
        getBinding().sendMemberViewPager.apply {
            adapter = SendMemberPagerAdapter(this@SendMemberListActivity)
            offscreenPageLimit = 1
        }

        getBinding().sendMemberTabLayout.let {
            it.setTabTextSize(
                14f, 18f
            )
            it.setTabTextColors(
                resources.getColor(Colors.tabTextColor),
                resources.getColor(Colors.tabTextSelectedColor)
            )

            it.setupWithViewPager(
                getBinding().sendMemberViewPager,
                listOf(firstTabTitle, secondTabTitle, thirdTabTitle, fourthTabTitle)
            )
        }

        AppLogger.get().i(TAG, "initView :: defaultPosition = $defaultPosition")
        // The range 0..3 matches the four titles. For example, 5 or -1 leaves the pager on its
        // first page.
        if (defaultPosition >= 0 && defaultPosition < 4) {
            getBinding().sendMemberViewPager.setCurrentItem(defaultPosition, false)
        }

        setupListeners()
    }

    private fun setupListeners() {
        getBinding().backButton.setOnClickListener {
            finish()
        }
    }

    private fun initWindowTheme(rootView: View) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.WHITE
        val decorView = window.decorView
        // The light navigation bar flag is only applied from API 26 (O) on.
        decorView.systemUiVisibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        } else {
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        // Pads the root by the system-bar insets because the layout extends under the bars.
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

    private fun initData() {
        // The intent is read only when nothing was set earlier, so an injected 2 wins over an
        // extra of 3. A missing extra gives -1, which initView ignores.
        if (defaultPosition < 0) {
            defaultPosition = intent?.getIntExtra("default_position", -1)
                ?: -1
        }
    }

    fun getBinding(): ActivitySendMemberListBinding {
        return binding!!
    }

    fun setDefaultPosition(defaultPosition: Int) {
        this.defaultPosition = defaultPosition
    }

    override fun onDestroy() {
        XmlStringResourceProcessor.removeContext(this)
        super.onDestroy()
    }
}
