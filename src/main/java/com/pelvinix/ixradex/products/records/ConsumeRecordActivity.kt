/*
 * Hosts a record screen whose pages depend on three integers, read from intent extras first and
 * from fields assigned from outside second. Each lazy property settles its value on first read, so
 * the default fields must already be set by then. onCreate inflates the binding, applies window
 * insets and builds the tabs. setupTabs then picks one consume page or a recharge page plus a
 * consume page, with a matching title list. The companion start method writes all three extras and
 * launches the screen.
 */
package com.pelvinix.ixradex.products.records

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import consume.ConsumeType
import app.ui.binding5.TabPagerAltBinding
import app.i18n.ResourceHelper
import router.Router
import ui.statusbar.StatusBarUtils
import app.res.StringIds

/**
 * 统一的消费记录承载页面。
 */
class ConsumeRecordActivity : AppCompatActivity() {
    var defaultRecordType: Int = 0
    var defaultTab: Int = 0
    var defaultDetailId: Int = 0
    /**
     * An extra below zero, or a missing one (read as -1), falls back to the default field.
     * Example: detail_id = 5 yields 5, while no extra yields defaultDetailId.
     */
    val detailId by lazy { (intent?.getIntExtra("detail_id", -1) ?: -1).takeIf { it >= 0 } ?: defaultDetailId }
    val recordType by lazy { (intent?.getIntExtra("record_type", -1) ?: -1).takeIf { it >= 0 } ?: defaultRecordType }
    private var binding: TabPagerAltBinding? = null
    private val tabDefault by lazy { (intent?.getIntExtra("tab_default", -1) ?: -1).takeIf { it >= 0 } ?: defaultTab }
    /**
     * Looks up the ConsumeType whose code equals recordType; an unmatched code gives GOLD.
     */
    val currencyType by lazy {
        ConsumeType.allTypes().find{ it.code == recordType } ?: ConsumeType.GOLD
    }

    /**
     * Throws if read before onCreate assigns binding.
     */
    val binder: TabPagerAltBinding
        get() = binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        Router.attach(this)
        binding = TabPagerAltBinding.inflate(layoutInflater)
        StatusBarUtils.applyStatusBar(this, true)

        setContentView(binder.root)
        // Pads the root so content stays clear of the system bars.
        ViewCompat.setOnApplyWindowInsetsListener(binder.root, ::applyInsets)

        setupViews()
    }

    override fun onDestroy() {
        XmlStringResourceProcessor.removeContext(this)
        super.onDestroy()
    }

    private fun applyInsets(v: android.view.View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val b = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(b.left, b.top, b.right, b.bottom)
        // Returns the insets unconsumed, so child views still receive them.
        return insets
    }

    private fun setupViews() {
        setupTabs()
        bindListeners()
    }

    private fun bindListeners() {
        binder.backButton.setOnClickListener { view ->
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    fun setupTabs() {
        val currentBinding = binder
        currentBinding.viewPager.adapter = object : FragmentStateAdapter(this) {
            // A positive detailId shows a single consume page, otherwise two pages.
            override fun getItemCount(): Int = if (detailId > 0)
                1
                else
                    2

            override fun createFragment(position: Int): androidx.fragment.app.Fragment {
                return if (detailId > 0) {
                    ConsumeRecordFragment.newInstance(
                        recordType = recordType,
                        defaultTab = tabDefault,
                        detailId = detailId
                    )
                } else {
                    // Page 0 is the recharge list and page 1 is the consume list.
                    when (position) {
                        0 -> RechargeRecordFragment.newInstance("bean")
                        else -> ConsumeRecordFragment.newInstance(
                            recordType = recordType,
                            defaultTab = tabDefault,
                            detailId = detailId
                        )
                    }
                }
            }
        }

        // Only tab 1 needs selecting, because page 0 is already shown first. Example: detailId 0
        // and tabDefault 1 open on the consume page.
        if (detailId <= 0 && tabDefault in 1..1) {
            currentBinding.viewPager.currentItem = tabDefault
        }
        currentBinding.tabLayout.setTextSizes(
            normal = 14f,
            selected = 16f
        )
        // The first title is for recharge and the second depends on currencyType. Example: DIAMOND
        // gives diamondRecordTitle.
        val tabTitles = listOf(
            ResourceHelper.getString(this, StringIds.rechargeRecordTitle)
        ) + listOf(
            ResourceHelper.getString(
                this,
                when (currencyType) {
                    ConsumeType.DIAMOND -> StringIds.diamondRecordTitle
                    ConsumeType.GOLD_BEANS -> StringIds.quadaTixRecordTitle
                    ConsumeType.GOLD_DETAIL,
                    ConsumeType.DIAMOND_DETAIL -> StringIds.detailRecordTitle
                    else -> StringIds.consumeRecordTitle
                }
            )
        )
        // takeLast(1) keeps only the consume title, so there is one title for the single page.
        val finalTitles = if (detailId > 0) tabTitles.takeLast(1) else tabTitles
        currentBinding.tabLayout.setupWithPager(currentBinding.viewPager, finalTitles, true)
    }

    companion object {
        fun start(
            context: android.content.Context?,
            recordType: Int = 0,
            tabDefault: Int = 0,
            detailId: Int = 0,
        ) {
            // A null context starts nothing.
            context?.let {
                android.content.Intent(
                    it,
                    ConsumeRecordActivity::class.java
                ).apply {
                    // All three extras are always written, so the defaults here (0) override the
                    // injected default fields whenever this method launches the screen.
                    putExtra("record_type", recordType)
                    putExtra("tab_default", tabDefault)
                    putExtra("detail_id", detailId)
                }.also(it::startActivity)
            }
        }
    }
}
