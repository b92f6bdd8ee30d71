/*
 * Hosts a tabbed record screen whose ViewPager2 shows either two tabs (recharge and coin records)
 * or three (adding coupon records). The choice depends on the pay status emitted by the ReportItem
 * view model. start packs an initial tab index and an optional category into the intent. onCreate
 * lays out the view, pads it for the system bars and starts collecting the status while the
 * activity is started. Every emitted status replaces the pager adapter and rebinds the tab layout.
 */
package com.pelvinix.ixradex.products.records

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.i18n.ResourceHelper
import app.res.StringIds
import app.ui.binding5.TabPagerBinding
import ui.statusbar.applyStatusBar
import router.Router
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import consumerecord.ReportItem
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import recharge.PayStatus

class ConsumeCoinCouponRecordActivity : AppCompatActivity() {
    private val binding by lazy { TabPagerBinding.inflate(layoutInflater) }
    private val viewModel by viewModel<ReportItem>()

    /**
     * Falls back to 0 when the extra is absent. The setup methods apply it only when it lies
     * inside their own tab range.
     */
    private val tabDefault by lazy { intent?.getIntExtra("tab_default", 0) ?: 0 }
    private val category by lazy { intent?.getStringExtra("category") }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and before the lazy binding is first inflated. onDestroy
        // removes this context from the same processor.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        Router.open(this)
        applyStatusBar()
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, ::applyWindowInsets)
        bindClickListeners()
        initViewMode()
    }

    private fun bindClickListeners() {
        binding.backButton.setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun applyStatusBar() {
        this.applyStatusBar(isLight = false)
    }

    /**
     * The insets are returned unchanged, so they still pass on to children. The padding replaces
     * any padding the root already had.
     */
    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        //设置页面避开状态栏，导航栏
        v.setPadding(
            systemBars.left,
            systemBars.top,
            systemBars.right,
            systemBars.bottom
        )
        return insets
    }

    fun setupTwoTabs() {
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = 2
            override fun createFragment(position: Int): Fragment {
                return if (position == 0) {
                    // The category only reaches the recharge tab. Position 1 is the coin record
                    // list.
                    RechargeRecordFragment.newInstance(category)
                } else {
                    ConsumeCoinRecordFragment()
                }
            }
        }

        // The range 1..<2 admits only 1. A default of 0 needs no change, and an out-of-range value
        // such as 5 is ignored, leaving the first tab selected.
        if (tabDefault in 1..<2) {
            binding.viewPager.currentItem = tabDefault
        }
        binding.tabLayout.setTextSizes(14f, 16f)
        binding.tabLayout.bindViewPager(
            binding.viewPager, listOf(
                ResourceHelper.getStringForContext(this, StringIds.rechargeRecordTab),
                ResourceHelper.getStringForContext(this, StringIds.coinRecordTab),
            ), true
        )
    }


    fun setupThreeTabs() {
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = 3
            override fun createFragment(position: Int): Fragment {
                return when (position) {
                    0 -> RechargeRecordFragment.newInstance(category)
                    1 -> ConsumeCoinRecordFragment()
                    else -> ConsumeCouponRecordFragment()
                }
            }
        }

        // Here 1 or 2 are accepted. A value of 3 would be past the last tab, so it is ignored.
        if (tabDefault in 1..<3) {
            binding.viewPager.currentItem = tabDefault
        }
        binding.tabLayout.setTextSizes(14f, 16f)
        binding.tabLayout.bindViewPager(
            binding.viewPager, listOf(
                ResourceHelper.getStringForContext(this, StringIds.rechargeRecordTab),
                ResourceHelper.getStringForContext(this, StringIds.coinRecordTab),
                ResourceHelper.getStringForContext(this, StringIds.couponRecordTab),
            ), true
        )
    }

    private fun initViewMode() {
        // repeatOnLifecycle starts the collection each time the activity reaches STARTED and
        // cancels it on stop. Each emission received while collecting installs a fresh adapter and
        // rebinds the tabs.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.payStatus().collect { payStatus ->
                        when (payStatus) {
                            is PayStatus.PayStatusPending -> setupThreeTabs()
                            is PayStatus.PayStatusDone -> setupTwoTabs()
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        XmlStringResourceProcessor.removeContext(this)
        super.onDestroy()
    }

    companion object {
        /**
         * A null context starts nothing. The category extra is added only when it is non-null;
         * otherwise the activity reads null for it.
         */
        fun start(context: Context?, tabDefault: Int = 0, category: String? = null) {
            context?.apply {
                val intent = Intent(this, ConsumeCoinCouponRecordActivity::class.java)
                intent.putExtra("tab_default", tabDefault)
                if (category != null) {
                    intent.putExtra("category", category)
                }
                startActivity(intent)
            }
        }
    }
}
