/*
 * A bottom sheet dialog with two swipeable pages, each a RoomManageBellaVexFragment created with
 * an "apply_mic_sex" argument of 0 or 1, and a tab strip whose custom tab views are built by
 * TabLayoutMediator. The calls depend on lifecycle order: onCreate resolves mode, onCreateView
 * inflates the binding, onViewCreated wires the pager, tabs and close button, and onStart sizes
 * the sheet and picks its background from mode. Selecting a page asks that page's fragment to
 * refresh when it is empty. Callers update the tab titles with counts through setTabTextWithNum.
 */
package com.ixradex.feature.live.bellavex

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager2.widget.ViewPager2
import bellavex.BellaVexLogger
import bellavex.FriendType
import bellavex.R
import app.i18n.ResourceHelper
import app.mic.PagerFragmentAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import databinding.DialogRoomManageApplyMicBinding
import databinding.TabItemApplyMicBinding
import util.DensityUtils
import room.RoomType

class RoomManageBellaVexDialog : BottomSheetDialogFragment() {

    private val TAG = RoomManageBellaVexDialog::class.java.simpleName

    private var _binding: DialogRoomManageApplyMicBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView; only initListener uses it, and
     * that runs from onViewCreated.
     */
    private val mBinding: DialogRoomManageApplyMicBinding get() = _binding!!

    /**
     * Formatted with a count of 0 for the first tab labels, and first read in initFragments once
     * the view exists.
     */
    private val mMaleBellaVexTitle: String by lazy {
        ResourceHelper.getFormattedStringForFragment(this, R.string.IDS_APPLY_MIC_MALE_LIST_TITLE, 0)
    }
    private val mFemaleBellaVexTitle: String by lazy {
        ResourceHelper.getFormattedStringForFragment(this, R.string.IDS_APPLY_MIC_FEMALE_LIST_TITLE, 0)
    }

    /**
     * A value of 0 means unset; onStart compares it with RoomType.MATCHMAKING_ROOM.value to choose
     * the background.
     */
    var mode: Int = 0

    private var mMaleBellaVexFragment: RoomManageBellaVexFragment? = null
    private var mFemaleBellaVexFragment: RoomManageBellaVexFragment? = null
    /**
     * These indexes match the adapter factory's mapping (0 is male, 1 is female), so
     * onPageSelected and setTabTextWithNum reach the matching fragment and tab.
     */
    private var mMaleBellaVexPosition: Int = 0
    private var mFemaleBellaVexPosition: Int = 1

    private fun initData() {
        // A nonzero mode already set, for example by injection, is kept; with no arguments or no
        // "mode" key it stays 0.
        if (mode == 0) {
            mode = arguments?.getInt("mode") ?: 0
        }
    }

    private fun initFragments() {
        _binding?.apply {
            // The adapter calls this once per page index: index 0 gives the male fragment with
            // apply_mic_sex 0, and any other index gives the female one with 1. The reference is
            // kept so the page callback can reach it.
            viewPager.adapter = PagerFragmentAdapter(this@RoomManageBellaVexDialog) { index ->
                RoomManageBellaVexFragment().also {
                    val position = if (index == 0) {
                        mMaleBellaVexFragment = it
                        0
                    } else {
                        mFemaleBellaVexFragment = it
                        1
                    }

                    it.arguments = Bundle().also {
                        it.putInt("apply_mic_sex", position)
                    }
                }
            }
            // With two pages, a limit of 1 keeps the unselected neighbour created as well.
            viewPager.offscreenPageLimit = 1

            // If a page's fragment has not been created yet, its field is null and the refresh is
            // skipped.
            val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    if (position == mMaleBellaVexPosition) {
                        mMaleBellaVexFragment?.handleRefreshWhenEmpty()
                    } else if (position == mFemaleBellaVexPosition) {
                        mFemaleBellaVexFragment?.handleRefreshWhenEmpty()
                    }
                }
            }
            viewPager.registerOnPageChangeCallback(pageChangeCallback)

            manageBellaVexTab.apply {
                H()
                // The listener is in place before the mediator attaches, so it is registered when
                // the tabs are added and the current one is selected.
                addOnTabSelectedListener(onTabSelectedListener)
            }

            val tabStringList = listOf(mMaleBellaVexTitle, mFemaleBellaVexTitle)
            // Titles are looked up by page position in a two-entry list, so a position beyond 1
            // would throw.
            TabLayoutMediator(manageBellaVexTab, viewPager) { tab, position ->
                val tabStr = tabStringList[position]
                val tabItemBinding = TabItemApplyMicBinding.inflate(layoutInflater, manageBellaVexTab, false)
                tabItemBinding.title.text = tabStr
                tab.customView = tabItemBinding.root
            }.attach()
        }
    }

    private fun initListener() {
        mBinding.closeButton.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Styles only tabs whose custom view has a tab_title TextView. A selected tab gets the
     * selected colour, 18sp and bold; an unselected tab goes back to the normal colour, 14sp and
     * the default typeface.
     */
    private val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            if (tab == null) return
            val customView = tab.customView
            val titleTv = customView?.findViewById<TextView>(R.id.tab_title)
            titleTv?.setTextColor(resources.getColor(R.color.tab_text_selected))
            titleTv?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            titleTv?.setTypeface(Typeface.DEFAULT_BOLD)
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            if (tab == null) return
            val customView = tab.customView
            val titleTv = customView?.findViewById<TextView>(R.id.tab_title)
            titleTv?.setTextColor(resources.getColor(R.color.tab_text_normal))
            titleTv?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            titleTv?.setTypeface(null)
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {}
    }

    private fun initView() {
        initFragments()
        initListener()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DialogRoomManageApplyMicBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onDestroy() {
        _binding?.manageBellaVexTab?.removeOnTabSelectedListener(onTabSelectedListener)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Fixes the sheet frame at 360dp, converted to pixels, when that frame and its layout
        // params exist.
        dialog?.window?.findViewById<FrameLayout>(R.id.bottom_sheet_frame)?.let {
            it.layoutParams?.let { params ->
                params.height = DensityUtils.dpToPx(360)
            }
        }
        // Once laid out, configure the sheet behavior and pick the background by room mode
        view?.post {
            // The behavior is read from the parent's CoordinatorLayout params. If the parent is
            // not in a CoordinatorLayout or has some other behavior, the two calls on it below do
            // nothing.
            var bottomSheetBehavior: BottomSheetBehavior<*>? = null
            val parent = view?.parent as? View
            (parent?.layoutParams as? CoordinatorLayout.LayoutParams)?.let { behavior ->
                val b = behavior.behavior
                if (b is BottomSheetBehavior<*>) {
                    bottomSheetBehavior = b
                }
            }
            bottomSheetBehavior?.J0(false)
            bottomSheetBehavior?.R0(view?.measuredHeight ?: 0)
            val bgResId = if (mode == RoomType.MATCHMAKING_ROOM.value) {
                FriendType.bg_apply_mic_matchmaking
            } else {
                FriendType.bg_apply_mic_default
            }
            // The background goes on the parent container that holds the dialog's own view.
            parent?.setBackgroundResource(bgResId)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Negative counts are shown as 0, and positions other than the two page indexes change
     * nothing. Example: position 1 with num 5 gives the female title formatted with 5, while num
     * -3 gives it with 0.
     */
    fun setTabTextWithNum(position: Int, num: Int) {
        BellaVexLogger.getLogger().i(TAG, "tab_text -> setTabTextWithNum :: position = $position, num = $num")
        val tabText = when (position) {
            mMaleBellaVexPosition -> ResourceHelper.getFormattedStringForFragment(
                this,
                R.string.IDS_APPLY_MIC_MALE_LIST_TITLE,
                if (num > 0) num else 0
            )
            mFemaleBellaVexPosition -> ResourceHelper.getFormattedStringForFragment(
                this,
                R.string.IDS_APPLY_MIC_FEMALE_LIST_TITLE,
                if (num > 0) num else 0
            )
            else -> {
                null
            }
        }

        BellaVexLogger.getLogger().i(TAG, "tab_text -> setTabTextWithNum :: tabText = $tabText")

        if (tabText != null) {
            // Before onCreateView or after onDestroyView the binding is null, so the call is a
            // no-op.
            _binding?.manageBellaVexTab?.getTabAt(position)?.customView?.findViewById<TextView>(R.id.tab_title)
                ?.text = tabText
        }
    }
}
