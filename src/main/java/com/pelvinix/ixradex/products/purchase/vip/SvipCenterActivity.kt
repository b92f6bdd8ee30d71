/*
 * Drives the SVIP card pager and the privilege list below it from the view model's popupState:
 * each Success replaces cards, and the title and list are redrawn from the card at the pager's
 * current item. The pager adapter is built on the first Success only, sized from that list, and
 * later Successes update cards without rebuilding it. Page changes and Successes both go through
 * showPrivileges, and onRestart asks for fresh data.
 */
package com.pelvinix.ixradex.products.purchase.vip

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.marker.RetainedMarker
import app.svip.EffectAdapter
import app.svip.SvipViewModel
import com.pelvinix.ixradex.R
import com.pelvinix.ixradex.products.purchase.goldcoin.PurchaseGoldActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import recharge.SvipProduct
import recharge.SvipState

/**
 * The SVIP centre (route /feature/products/svip_center): one card a level (SvipCardFragment),
 * opening on the member's level, and the privileges of the card shown. A privilege opens its
 * details; a card's button opens the gold purchase, after which the cards are fetched again.
 */
@RetainedMarker
class SvipCenterActivity : AppCompatActivity() {

    private val viewModel: SvipViewModel by viewModel()

    private var cards: List<SvipProduct> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.svip_center)
        requireViewById<View>(R.id.svipCenterBack).setOnClickListener { finish() }
        val pager = requireViewById<ViewPager2>(R.id.svipCardPager)
        val title = requireViewById<TextView>(R.id.svipPrivilegeTitle)
        val privileges = EffectAdapter { _, position ->
            SvipPrivilegeDetailDialog.show(supportFragmentManager, pager.currentItem, position)
        }
        requireViewById<RecyclerView>(R.id.svipPrivilegeList).adapter = privileges
        // An index outside cards gives an empty title and null benefits instead of throwing.
        val showPrivileges = { index: Int ->
            title.text = cards.getOrNull(index)?.tag.orEmpty()
            privileges.setItems(cards.getOrNull(index)?.benefits)
        }
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = showPrivileges(position)
        })
        lifecycleScope.launchWhenCreated {
            viewModel.popupState.collect { state ->
                if (state !is SvipState.Success) return@collect
                cards = state.svipList
                if (pager.adapter == null) {
                    pager.adapter = SvipCardPagerAdapter(supportFragmentManager, lifecycle, cards.size) {
                        startActivity(Intent(this@SvipCenterActivity, PurchaseGoldActivity::class.java))
                    }
                    // Opens on the first selected card; with none selected, indexOfFirst gives -1,
                    // which is raised to 0, so the first card shows.
                    pager.setCurrentItem(cards.indexOfFirst { it.isSelected }.coerceAtLeast(0), false)
                }
                // Runs on every Success, so refreshed data for the page already shown reaches the
                // list without a page change.
                showPrivileges(pager.currentItem)
            }
        }
    }

    /**
     * Called whenever the activity comes back after being stopped, such as on return from
     * PurchaseGoldActivity.
     */
    override fun onRestart() {
        super.onRestart()
        viewModel.refreshSvipAfterRecharge()
    }
}
