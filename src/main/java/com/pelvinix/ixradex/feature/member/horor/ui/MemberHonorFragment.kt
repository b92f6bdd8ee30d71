/*
 * Shows a horizontally paged carousel of honor halls and, under it, a child fragment for whichever
 * hall is selected. All settings come from fragment arguments. onCreateView inflates the view,
 * sets up the pager, starts collecting from both activity-scoped view models and requests the hall
 * list. Each list emitted rebuilds the pager adapter. Each page selection hides every hall child
 * fragment and then shows or adds the one tagged for that hall. Each giftSent event reloads the
 * list.
 */
package com.pelvinix.ixradex.feature.member.horor.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.effect.ui.HallAdapter
import app.ui3.ZoomPageTransformer
import honorres.R
import com.pelvinix.ixradex.feature.member.horor.bean.HallBean
import com.obrovan.base.analysis.event.AlsScreen
import feature.honor.MemberHonorHallViewModel
import feature.honor.MemberHonorViewModel
import honorbinding.MemberHonorBinding
import util.screenWidth
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/** 荣誉墙 */
class MemberHonorFragment : Fragment(), AlsScreen {

    /**
     * Cleared in onDestroyView, so the next onCreateView inflates again and repeats all setup.
     */
    private var binding: MemberHonorBinding? = null
    private var mAdapter: HallAdapter? = null

    /**
     * Both view models are scoped to the host activity, so their state outlives this fragment's
     * view and is shared with anything else in that activity using them.
     */
    private val viewModel: MemberHonorViewModel by activityViewModel()
    private val hallViewModel: MemberHonorHallViewModel by activityViewModel()

    //是否加载半屏荣誉墙
    private val halfPage get() = arguments?.getBoolean("half_page") ?: false

    //直播间ID
    private val liveId get() = arguments?.getString("live_id")

    //用户ID
    private val memberId get() = arguments?.getString("member_id")

    //展示模式
    private val mode get() = arguments?.getInt("mode") ?: 0

    //房间ID
    private val roomId get() = arguments?.getString("room_id")

    //渠道
    private val source get() = arguments?.getString("source")

    //类型：2-花环墙，其他-礼物墙
    val collectType get() = arguments?.getInt("collect_type", -1) ?: -1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Setup runs only when no binding exists, so a view kept alive is not set up twice.
        if (binding == null) {
            binding = MemberHonorBinding.inflate(inflater, container, false)
            initView()
            initViewModel()
            getHonorHall()
        }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.viewPager?.apply {
            // Same callback instance that setupViewPager registers.
            unregisterOnPageChangeCallback(onPagerChanged)
        }
        binding = null
    }


    private fun getHonorHall() {
        viewModel.loadHonorHall(memberId, collectType, source)
    }

    private fun initView() {
        setupViewPager()
    }

    private fun initViewModel() {
        lifecycleScope.launch {
            // Collectors run while the fragment is at least CREATED and are cancelled when it is
            // destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    viewModel.observeCollectList.collect {
                        // Null emissions are skipped, leaving the current pages as they are.
                        it ?: return@collect
                        showHallList(it)
                    }
                }

                launch {
                    hallViewModel.giftSent.collect {
                        // A sent gift reloads the whole list, which replaces the pager adapter in
                        // showHallList.
                        getHonorHall()
                    }
                }
            }
        }
    }

    /**
     * isDaily is true when an existing hall fragment is shown again, and false when one is first
     * added.
     */
    private fun refreshCollectId(collectId: Int?, isDaily: Boolean) {
        lifecycleScope.launch {
            hallViewModel.refresh(collectId, isDaily)
        }
    }

    private fun setupViewPager() {
        binding?.viewPager?.apply {
            clipChildren = false
            clipToPadding = false
            // With a 1080px-wide screen, each side gets 360px of padding, leaving a 360px centre
            // page with its neighbours visible beside it.
            val padding = screenWidth / 3
            (getChildAt(0) as RecyclerView).apply {
                setPadding(padding, 0, padding, 0)
                clipToPadding = false
            }
            setPageTransformer(ZoomPageTransformer())
            offscreenPageLimit = 3
            registerOnPageChangeCallback(onPagerChanged)
        }
    }

    private val onPagerChanged = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            showPositionFragment(position)
        }

    }

    private fun showHallList(list: List<HallBean>) {
        val pager = binding?.viewPager ?: return
        // Holds the current page index, not a size; it is restored after the adapter is swapped.
        val size = pager.getCurrentItem()
        val adapter = HallAdapter(list) {
            // Tapping a hall scrolls the pager smoothly to the tapped index.
            pager.setCurrentItem(it, true)
        }
        mAdapter = adapter
        pager.setAdapter(adapter)
        // Index 0 needs no restoring. An index past the new list's end is dropped; for example,
        // page 4 with a 3-item list stays at 0.
        if (size in 1 until adapter.itemCount)
            pager.setCurrentItem(size, false)
    }

    private fun showPositionFragment(position: Int) {
        // Committing after state is saved would throw, so the switch is skipped.
        if (childFragmentManager.isStateSaved) {
            return
        }
        val item = mAdapter?.getItem(position)
        val collectId = item?.collectId ?: 0
        // For collectType 2 and collectId 15 this gives "BaseHonorHallFragment215".
        val tag = BaseHonorHallFragment::class.java.simpleName + collectType + collectId
        val fragment = childFragmentManager.findFragmentByTag(tag)
        val transaction = childFragmentManager.beginTransaction()
        val fragments = childFragmentManager.getFragments().filterIsInstance<BaseHonorHallFragment>()
        // Every hall child is hidden first, so only the selected one ends up visible.
        fragments.forEach {
            transaction.hide(it)
        }
        if (fragment != null && fragment.isAdded) {
            transaction.show(fragment)
            transaction.commit()
            refreshCollectId(collectId, true)
        } else {
            // A null item, from an empty list or no adapter, falls back to MemberHonorHallFragment
            // with collectId 0.
            val mFragment = if (item != null && item.isQuadaDex()) QuadaDexHallFragment() else MemberHonorHallFragment()
            val arguments = Bundle().apply {
                putString("member_id", memberId)
                // This fragment's arguments are passed on under the same keys, plus the selected
                // hall's id.
                putInt("collected_id", collectId)
                putString("source", source)
                putInt("collect_type", collectType)
                putString("room_id", roomId)
                putString("live_id", liveId)
                putInt("mode", mode)
                putBoolean("half_page", halfPage)
            }
            mFragment.arguments = arguments
            transaction.add(R.id.container, mFragment, tag)
            transaction.show(mFragment)
            transaction.commit()
            refreshCollectId(collectId, false)
        }
    }

    override fun getScreenName(): String {
        // The name follows the collect_type rule: 2 gives the garland wall, anything else the gift
        // wall.
        return if (this.collectType == 2) "花环墙" else "礼物墙"
    }
}
