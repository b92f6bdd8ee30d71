/*
 * Shows a friend footprint screen: a title bar with back and following buttons above a ViewPager
 * of FriendFootprintFragment pages and matching tabs. onCreate calls the string processor before
 * super, sets the window background, installs inset padding, sets the content view, then builds
 * the toolbar and pager in that order. An A/B check decides whether a second page exists. Without
 * it, the tab row is hidden and the title bar shows the title. Tabs get custom views that
 * TabStyleListener restyles on selection. onDestroy removes this activity from
 * XmlStringResourceProcessor.
 */
package com.pelvinix.ixradex.feature.home.recommend

import app.core.AbTestKey
import app.core.AbTestUtils
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import viewext.onClick
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import databinding.FriendFootprintBinding
import app.databinding.StateTextBinding
import home.R
import app.main.TabPagerAdapter
import app.i18n.ResourceHelper
import router.Router
import ui.statusbar.applyStatusBar

class FriendFootPrintActivity : AppCompatActivity() {
    /**
     * Lazy, so the first access in setupWindowInsets inflates the layout before setContentView
     * reuses the same root.
     */
    private val binding by lazy { FriendFootprintBinding.inflate(layoutInflater) }
    /**
     * Tied to this activity's fragment manager and lifecycle. Pages are added once, in
     * setupViewPager.
     */
    private val pagerAdapter by lazy { TabPagerAdapter(supportFragmentManager, lifecycle) }
    /**
     * A single instance, so clearing the listeners and adding this one leaves exactly one
     * registration.
     */
    private val tabListener = TabStyleListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, ahead of any inflation. It pairs with removeContext in
        // onDestroy.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        // 设置窗口背景
        window.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.young_windows_background))
        setupWindowInsets()
        setContentView(binding.root)
        setupToolbar()
        setupViewPager()
    }

    private fun setupToolbar() {
        binding.uikitTitleBar.leftImg.apply {
            onClick { finish() }
            setImageResource(R.drawable.ic_toolbar_back)
        }
        binding.friendFootFollowingBt.onClick {
            Router.navigate("/member/follow", "tab_type" to "follow")
        }
    }

    private fun setupViewPager() {
        // Local copy, so the apply block and mediator lambda do not go through the lazy delegate
        // each time.
        val binding = binding
        pagerAdapter.apply {
            addFragment(FriendFootprintFragment(), ResourceHelper.getString(this@FriendFootPrintActivity, R.string.friend_footprint_title))

            // Only group "2" of LIVE_BACKTRACK gets the second page. Any other result leaves a
            // single page.
            if (AbTestUtils.isInGroup(AbTestKey.LIVE_BACKTRACK, "2")) {
                addFragment(
                    FriendFootprintFragment().apply {
                        arguments = Bundle().apply {
                            // The two pages differ only by this is_just_viewed argument.
                            putBoolean("is_just_viewed", true)
                        }
                    },
                    ResourceHelper.getString(this@FriendFootPrintActivity, R.string.friend_footprint_title_just_view),
                )
            } else {
                // INVISIBLE keeps the tab row's space in the layout. With one page, the title bar
                // shows the title instead.
                binding.friendFootprintTab.visibility = View.INVISIBLE
                binding.uikitTitleBar.setTitle(ResourceHelper.getString(this@FriendFootPrintActivity, R.string.friend_footprint_title))
            }
        }

        // The listener is registered before attach, so it is in place for selections made while
        // the mediator populates the tabs.
        binding.friendFootprintTab.clearOnTabSelectedListeners()
        // 配置 Tab 样式
        binding.friendFootprintTab.addOnTabSelectedListener(tabListener)
        binding.viewPager.adapter = pagerAdapter

        // 使用 TabLayoutMediator 关联 ViewPager 和 TabLayout
        TabLayoutMediator(binding.friendFootprintTab, binding.viewPager) { tab, position ->
            configureTab(this@FriendFootPrintActivity, binding.friendFootprintTab, tab, position)
        }.attach()
    }

    private fun setupWindowInsets() {
        applyStatusBar()
        // System bar insets become padding on the root, so content sits inside the bars.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            applyInsets(view, insets)
        }
    }

    /**
     * Tab 样式配置监听器
     */
    private class TabStyleListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            // Selected style: 20f bold text and a visible f_spacer. onTabUnselected reverts to 14f
            // normal text and hides the spacer.
            tab?.customView?.apply {
                findViewById<TextView>(R.id.f_text)?.run {
                    textSize = 20f
                    setTextColor(Color.parseColor("#cc000000"))
                    setTypeface(null, Typeface.BOLD)
                }
                findViewById<View>(R.id.f_spacer)?.visibility = View.VISIBLE
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            tab?.customView?.apply {
                findViewById<TextView>(R.id.f_text)?.run {
                    textSize = 14f
                    setTextColor(Color.parseColor("#99000000"))
                    setTypeface(null, Typeface.NORMAL)
                }
                findViewById<View>(R.id.f_spacer)?.visibility = View.INVISIBLE
            }
        }

        /**
         * No change is needed, since a reselected tab already has the selected style.
         */
        override fun onTabReselected(tab: TabLayout.Tab?) {}
    }

    override fun onDestroy() {
        XmlStringResourceProcessor.removeContext(this)
        super.onDestroy()
    }

    companion object {
        /**
         * Returns the insets unconsumed, so child views are still dispatched them.
         */
        private fun applyInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(
                systemInsets.left,
                systemInsets.top,
                systemInsets.right,
                systemInsets.bottom
            )
            return insets
        }

        private fun configureTab(
            activity: FriendFootPrintActivity,
            tabLayout: TabLayout,
            tab: TabLayout.Tab,
            position: Int
        ) {
            // Positions follow the addFragment order, so position 0 is always the footprint title.
            val title = activity.pagerAdapter.getTitle(position)
            tab.customView = StateTextBinding.inflate(
                activity.layoutInflater,
                tabLayout,
                false
            ).apply {
                textView.text = title
                // The first tab's spacer is GONE and takes no space. For example, with two pages,
                // position 0 gets GONE and position 1 gets VISIBLE.
                spacer.visibility = if (position == 0) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }.root
        }
    }
}
