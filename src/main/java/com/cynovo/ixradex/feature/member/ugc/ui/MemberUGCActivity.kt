/*
 * Shows a screen with two tabs, recent chat and recent gifts, in a ViewPager2, and a header whose
 * controls follow the view model's mode flow. In mode 0 the first label and the back image are
 * visible. In mode 1 the second and third labels are visible instead. Tapping the first label
 * calls enterMultiMode and tapping the third calls enterSingleMode. The second label shows the
 * selected count and opens the share-targets screen with the selected users. activityId is passed
 * to both page fragments and to the search and share-targets screens. A share-success event
 * received through EventBus closes the screen.
 */
package com.cynovo.ixradex.feature.member.ugc.ui

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.cynovo.ixradex.feature.member.ugc.event.MemberUGCShareSuccessEvent
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import ui.binding3.TabbedPageBinding
import ui.binding3.TextViewBinding
import eventbus.EventBusHelper
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import res.R
import router.Router
import ui.statusbar.StatusBarUtils
import viewext.onClick
import member.ugc.viewmodel.MemberUGCViewModel

class MemberUGCActivity : AppCompatActivity() {
    /**
     * Stays 0L unless MemberUGCActivityInjection assigns it. The pager adapter reads it only when
     * a fragment is created, so the value at that moment is the one each fragment gets.
     */
    var activityId: Long = 0L
    /**
     * Inflated on first access, which happens in setContentView.
     */
    private val binding: TabbedPageBinding by lazy { TabbedPageBinding.inflate(layoutInflater) }
    private val viewModel: MemberUGCViewModel by viewModel()
    /**
     * One listener object restyles every tab's custom view. If a tab has no custom view, or the
     * view has no tab_title child, the calls do nothing.
     */
    private val tabSelectionListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab ?: return
            val textView = tab.customView?.findViewById<TextView>(R.id.tab_title)
            textView?.setTextColor(resources.getColor(R.color.tab_selected_text))
            textView?.setBackgroundResource(R.drawable.bg_tab_selected)
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            tab ?: return
            val textView = tab.customView?.findViewById<TextView>(R.id.tab_title)
            textView?.setTextColor(Color.parseColor("#666666"))
            textView?.setBackgroundResource(R.drawable.bg_tab_unselected)
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
            // Tapping the current tab again re-applies the selected style.
            onTabSelected(tab)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and is paired with removeContext in onDestroy.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        StatusBarUtils.applyStatusBar(this)
        Router.inject(this)
        setContentView(binding.root)
        // Paired with the unregister in onDestroy, so the activity receives the share-success
        // event only while it is alive.
        EventBusHelper.register(this)
        // Pads the root by the system-bar insets and returns the insets unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        initViews()
        initViewMode()
    }

    override fun onDestroy() {
        EventBusHelper.unregister(this)
        super.onDestroy()
        XmlStringResourceProcessor.removeContext(this)
    }

    private fun initViews() {
        initListeners()
        initTabs()
    }

    /**
     * 观察页面mode
     */
    fun initViewMode() {
        // repeatOnLifecycle starts both collectors at STARTED and cancels them below it. They run
        // as separate child launches because a single collect never returns and would block the
        // other.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.mode.collect { mode ->
                        when (mode) {
                            // Any mode value other than 0 or 1 leaves the visibility unchanged.
                            0 -> {
                                with(binding) {
                                    firstLabel.visibility = View.VISIBLE
                                    secondLabel.visibility = View.GONE
                                    thirdLabel.visibility = View.GONE
                                    leftImage.visibility = View.VISIBLE
                                }
                            }

                            1 -> {
                                with(binding) {
                                    firstLabel.visibility = View.GONE
                                    secondLabel.visibility =
                                        View.VISIBLE
                                    thirdLabel.visibility =
                                        View.VISIBLE
                                    leftImage.visibility = View.GONE
                                }
                            }
                        }
                    }
                }
                launch {
                    /**
                     * 观察选择数目
                     */
                    viewModel.selectedCount.collect { selectedCount ->
                        val text = getString(R.string.next_step)
                        // For example, a count of 3 gives the next_step text followed by "(3)". A
                        // count of 0 or less shows the plain text.
                        binding.secondLabel.text =
                            if (selectedCount > 0) "${text}($selectedCount)" else text
                    }
                }
            }
        }
    }

    /**
     * 事件监听
     */
    fun initListeners() {
        binding.leftImage.setOnClickListener {
            finish()
        }
        binding.firstLabel.setOnClickListener {
            viewModel.enterMultiMode()
        }
        binding.thirdLabel.setOnClickListener {
            viewModel.enterSingleMode()
        }
        binding.secondLabel.onClick {
            val userIds = viewModel.selectedUserList
            // With no selected users, the tap does nothing.
            if (userIds.isNotEmpty()) {
                MemberUGCShareTargetsActivity.start(
                    this@MemberUGCActivity,
                    userIds,
                    activityId,
                    100
                )
            }
        }
        binding.stateLayout.onClick {
            MemberUGCSearchActivity.start(this@MemberUGCActivity, activityId)
        }
    }

    /**
     * tab
     */
    fun initTabs() {
        with(binding.tabLayout) {
            // Clears any existing tabs before the listener is added and the mediator creates new
            // ones.
            removeAllTabs()
            addOnTabSelectedListener(tabSelectionListener)
        }
        with(binding.viewPager) {
            adapter = MemberUGCPagerAdapter(this@MemberUGCActivity)
        }
        val titles = listOf(
            getString(R.string.recent_chat),
            getString(R.string.recent_gifts)
        )

        // The mediator creates one tab per adapter item and indexes titles by position, so titles
        // must have at least getItemCount entries.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            val title = titles[position]
            tab.customView = TextViewBinding.inflate(layoutInflater, binding.tabLayout, false)
                .also { binding ->
                    binding.textView.text = title
                }.root
        }.attach()

    }

    /**
     * Delivered on the main thread, where it closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemberUGCShareSuccessEvent(event: MemberUGCShareSuccessEvent) {
        finish()
    }


    class MemberUGCPagerAdapter(
        private val activity: MemberUGCActivity
    ) : FragmentStateAdapter(activity) {
        /**
         * Must match the size of titles in initTabs.
         */
        override fun getItemCount(): Int = 2
        override fun createFragment(position: Int): Fragment {
            // Position 0 gives the recent chat page and any other position gives the recent gifts
            // page. Both read activityId at creation time.
            return if (position == 0) RecentChatFragment.newInstance(activity.activityId)
            else RecentGiftsFragment.newInstance(
                activity.activityId
            )
        }
    }

    companion object
}
