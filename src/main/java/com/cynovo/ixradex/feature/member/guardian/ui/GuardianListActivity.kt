/*
 * Shows a full-screen page with two tabs over a ViewPager2 whose pages come from a
 * GuardianPagerAdapter built from the intent's member_id. onCreate runs in a fixed order:
 * string-resource replacement, then super, status bar, content view, Router injection, insets, the
 * close button, and finally tab setup. TabLayoutMediator creates one tab per adapter page, and
 * customizeTab gives each tab a custom view. TabStyleListener restyles those views as selection
 * changes, and a checked_type of 1 opens on the second page.
 */
package com.cynovo.ixradex.feature.member.guardian.ui

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import databinding.ActivityGuardianListBinding
import databinding.ItemGuardianTabBinding
import guardian.rank.GuardianPagerAdapter
import i18n.getStringForContext
import member.R
import router.Router
import ui.statusbar.StatusBarUtils

// Shows the guardian list in two tabs backed by a ViewPager2.
open class GuardianListActivity : AppCompatActivity() {

    /**
     * Inflated on first access of binding, which at the latest is setContentView in onCreate;
     * subclasses may therefore use binding after super.onCreate.
     */
    private val bindingLazy = lazy { ActivityGuardianListBinding.inflate(layoutInflater) }
    val binding: ActivityGuardianListBinding by bindingLazy

    /**
     * Read from the intent on every access; a missing extra yields an empty string rather than
     * null.
     */
    private val memberId: String
        get() = intent.getStringExtra("member_id").orEmpty()

    /**
     * Defaults to 0; only the value 1 changes the starting page in setupTabsAndPager.
     */
    val checkedType: Int
        get() = intent.getIntExtra("checked_type", 0)

    private val tabStyleListener = TabStyleListener()

    /**
     * Kept so a later call to setupTabsAndPager can unregister the previous callback before
     * registering a new one.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, and onDestroy undoes it with removeContext.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        StatusBarUtils.applyStatusBar(this, false)
        setContentView(binding.root)
        Router.inject(this)
        applyWindowInsets()
        setupListeners()
        setupTabsAndPager()
    }

    private fun applyWindowInsets() {
        // Pads the root by the system bar insets so content stays clear of the status and
        // navigation bars; the insets are returned unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }

    private fun setupListeners() {
        binding.closeButton.setOnClickListener {
            finish()
        }
    }

    /**
     * Public and written to be re-run: old tabs are removed and any earlier page callback is
     * unregistered before new ones are added.
     */
    fun setupTabsAndPager() {
        val context = this

        binding.tabLayout.apply {
            removeAllTabs()
            addOnTabSelectedListener(tabStyleListener)
        }

        pageChangeCallback?.let { binding.viewPager2.unregisterOnPageChangeCallback(it) }
        pageChangeCallback = PageChangeCallback()
        binding.viewPager2.registerOnPageChangeCallback(pageChangeCallback!!)

        // Passes the two page types 0 and 1, which determine the adapter's pages and so the number
        // of tabs.
        binding.viewPager2.adapter = GuardianPagerAdapter(
            supportFragmentManager,
            lifecycle,
            memberId,
            listOf(0, 1)  // 直接使用固定值
        )
        // Must come after the adapter is set, because the mediator builds one tab per adapter page
        // and calls customizeTab for each position.
        TabLayoutMediator(binding.tabLayout, binding.viewPager2) { tab, position ->
            customizeTab(context, binding.tabLayout, tab, position)
        }.attach()

        // Any value other than 1, including the default 0, leaves the pager on page 0.
        if (checkedType == 1) {
            binding.viewPager2.setCurrentItem(1)
        }
    }

    override fun onDestroy() {
        XmlStringResourceProcessor.removeContext(this)
        super.onDestroy()
    }

    /**
     * Selected tabs show the indicator and a white bold title; unselected tabs hide the indicator
     * and use semi-transparent white with the default typeface.
     */
    class TabStyleListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            // A null tab, a tab without a custom view, or a missing child view is silently
            // skipped.
            tab?.customView?.apply {
                findViewById<View>(R.id.tab_indicator)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tab_title)?.let { textView ->
                    textView.setTextColor(Color.WHITE)
                    textView.setTypeface(Typeface.DEFAULT_BOLD)
                }
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            tab?.customView?.apply {
                findViewById<View>(R.id.tab_indicator)?.visibility = View.GONE
                findViewById<TextView>(R.id.tab_title)?.let { textView ->
                    textView.setTextColor(Color.parseColor("#99FFFFFF"))
                    textView.setTypeface(null)
                }
            }
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
            // No-op
        }
    }

    inner class PageChangeCallback : ViewPager2.OnPageChangeCallback() {
        /**
         * Starts at -1, so the first onPageSelected call always records its position.
         */
        private var currentPosition = -1

        override fun onPageSelected(position: Int) {
            if (currentPosition != position) {
                currentPosition = position
            }
        }
    }

    companion object {
        private fun customizeTab(
            context: GuardianListActivity,
            tabLayout: TabLayout,
            tab: TabLayout.Tab,
            position: Int
        ) {
            // Passing tabLayout as the parent with attachToParent false supplies layout params
            // without adding the view; the mediator's tab owns it.
            val tabBinding = ItemGuardianTabBinding.inflate(context.layoutInflater, tabLayout, false)
            // Position 0 gets the first label, and every other position gets the second.
            tabBinding.label.text = when (position) {
                0 -> getStringForContext(context, R.string.guardian_tab_first)
                else -> getStringForContext(context, R.string.guardian_tab_second)
            }
            tab.customView = tabBinding.root
        }
    }
}
