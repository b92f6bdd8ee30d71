/*
 * Shows a strip of decoration-category tabs above a pager of pages. On view creation it asks the
 * activity-scoped view model to load categories. A collector started once from onCreateView reacts
 * to each TabsState by setting the tab gravity, rebuilding the tabs and showing or hiding the
 * views. bindTabs clears the tabs, installs a new TabPagerAdapter and attaches a mediator that
 * inflates a custom title view for each tab. The selection listener restyles those custom views,
 * so its styling only works on tabs that bindTabs has built.
 */
package com.pelvinix.ixradex.products.purchase.store

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import bindings.DecorationStoreTabBinding
import app.ui.binding5.DividerTitleBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.launch
import app.quadatix.DecorationTabUi
import app.quadatix.TabsState
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.res.ViewIds
import app.store.DecorationStoreViewModel

class DecorationStoreTabFragment : Fragment() {

    private var binding: DecorationStoreTabBinding? = null
    /**
     * Kept only in this field and not in the arguments, so it is null when the fragment is built
     * other than through newInstance; it is passed on to every page.
     */
    private var playEffectListener: ((Int, Int, Int) -> Unit)? = null

    companion object {
        fun newInstance(listener: ((Int, Int, Int) -> Unit)?): DecorationStoreTabFragment {
            val fragment = DecorationStoreTabFragment()
            fragment.playEffectListener = listener
            return fragment
        }
    }

    /**
     * Scoped to the host activity, so other fragments of that activity see the same category
     * state.
     */
    private val mViewModel by activityViewModel<DecorationStoreViewModel>()
    private val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            if (tab == null) return

            // customView is the DividerTitleBinding root set in bindTabs; a tab without one skips
            // all styling because every step uses a safe call.
            val customView = tab.customView
            val pos = customView?.findViewById<View>(ViewIds.tabIndicator)
            pos?.visibility = View.VISIBLE
            val titleView = customView?.findViewById<TextView>(ViewIds.tabTitle)
            titleView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            titleView?.setTextColor(Color.WHITE)
            titleView?.setTypeface(Typeface.DEFAULT_BOLD)
            // 动态调整宽度
            adjustTabWidth(customView, titleView)
        }

        // Reverts the selected styling to a hidden indicator, a 12sp translucent white title and
        // the default typeface, but leaves the width set by adjustTabWidth as it is.
        override fun onTabUnselected(tab: TabLayout.Tab?) {
            if (tab == null) return
            val customView = tab.customView
            val pos = customView?.findViewById<View>(ViewIds.tabIndicator)
            pos?.visibility = View.GONE
            val titleView = tab.customView?.findViewById<TextView>(ViewIds.tabTitle)
            titleView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            titleView?.setTextColor(Color.parseColor("#99ffffff"))
            titleView?.setTypeface(null)
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {

        }
    }

    private fun adjustTabWidth(customView: View?, textView: TextView?) {
        if (customView == null) return
        if (textView == null) return
        // Zero specs are UNSPECIFIED, so measuredWidth is the natural width of the text in its new
        // 14sp bold style; for example, 80px of text with 12px padding on each side gives a 104px
        // tab.
        textView.measure(0, 0)
        val measuredWidth = textView.measuredWidth

        // 获取 customView 的布局参数
        val layoutParams = customView.layoutParams

        // 设置 customView 的宽度为 textView 的宽度加上内边距
        layoutParams.width = measuredWidth + customView.paddingStart + customView.paddingEnd
        // Reassigning the params requests a new layout so the width takes effect.
        customView.layoutParams = layoutParams
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The binding is never cleared here, so a later onCreateView returns the same root and
        // does not start a second collector.
        if (binding == null) {
            binding = DecorationStoreTabBinding.inflate(inflater, container, false)
            initView()
            initViewModel()
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so each return to this view reloads; the results arrive
        // through the collector started in initViewModel.
        mViewModel.loadCategories()
    }

    private fun initView() {
    }

    private fun initViewModel() {
        lifecycleScope.launch {
            // Tied to the fragment lifecycle, not the view lifecycle, so collection continues from
            // creation until the fragment is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    mViewModel.categoriesFlow().collect { categories ->
                        when (categories) {
                            is TabsState.Loaded -> {
                                setTabGravityStart() // 调整为居左
                                bindTabs(categories.list)
                                binding?.tabLayout?.visibility = View.VISIBLE
                                binding?.viewPager2?.visibility = View.VISIBLE
                            }

                            is TabsState.Refreshing -> {
                                setTabGravityCenter() // 调整为居中
                                bindTabs(categories.list)
                                binding?.tabLayout?.visibility = View.VISIBLE
                                binding?.viewPager2?.visibility = View.VISIBLE
                            }

                            is TabsState.Appending -> {
                                // Rebuilds the pages but hides the tab strip.
                                bindTabs(categories.list)
                                binding?.tabLayout?.visibility = View.GONE
                                binding?.viewPager2?.visibility = View.VISIBLE
                            }

                            is TabsState.Empty -> {
                                // Leaves the current tabs and adapter in place and only hides
                                // them.
                                binding?.tabLayout?.visibility = View.GONE
                                binding?.viewPager2?.visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }
    }

    fun setTabGravityCenter() {
        binding?.tabLayout?.tabMode = TabLayout.MODE_SCROLLABLE
        binding?.tabLayout?.tabGravity = TabLayout.GRAVITY_CENTER
    }

    fun setTabGravityStart() {
        binding?.tabLayout?.tabMode = TabLayout.MODE_SCROLLABLE
        binding?.tabLayout?.tabGravity = TabLayout.GRAVITY_START
    }

    fun bindTabs(list: List<DecorationTabUi>) {
        // Returns without effect before the view exists.
        val binding2 = this.binding ?: return
        val tabLayout = binding2.tabLayout
        val viewPager2 = binding2.viewPager2
        // 避免重复绑定
        tabLayout.removeAllTabs()

        tabLayout.addOnTabSelectedListener(onTabSelectedListener)
        // 设置 ViewPager2 的 Adapter
        viewPager2.adapter = TabPagerAdapter(this.childFragmentManager, this.lifecycle, list, playEffectListener)
        // 关联 TabLayout 和 ViewPager2
        TabLayoutMediator(tabLayout, viewPager2) { tab, position ->
            val tabBinding = DividerTitleBinding.inflate(layoutInflater, tabLayout, false)
            // The mediator only asks for positions below the adapter's item count, which equals
            // list.size, so this index stays in range.
            val tabItem = list[position]
            tabBinding.title.text = tabItem.showCategory
            tab.customView = tabBinding.root // 设置自定义视图
        }.attach()
    }

}
