/*
 * Shows a floating panel of friends' footprints: a count badge capped at 99, plus two view
 * flippers that cycle through avatars and nickname rows together. Each resume asks the view model
 * to fetch data. A collector tied to the view lifecycle draws Show states and hides the container
 * on Hide. EventBus events can override the container's visibility, and they fold or expand the
 * panel as the home list scrolls. Events are registered in onViewCreated and unregistered in
 * onDestroyView before the binding is cleared.
 */
package com.pelvinix.ixradex.feature.home.recommend.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import ui.onViewClick
import com.pelvinix.ixradex.feature.home.recommend.FriendFootPrintActivity
import com.pelvinix.ixradex.feature.home.recommend.event.FriendFootFloatEvent
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import databinding.FootPrintItemBinding
import databinding.FriendFootFloatBinding
import app.databinding.ImageOnlyBinding
import eventbus.EventBusHelper
import chat.footprint.FootPrintListState
import app.image.ImageLoader
import image.loadUrlDrawableWithDefaults
import kotlinx.coroutines.launch
import utils.LifecycleUtils
import app.logging2.LoggerFacade
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.home.recommend.HomeRecommendFriendFootViewModel
import app.visibility.ScrollStateEvent

@SensorsDataIgnoreTrackAppViewScreen
class FriendFootFloatFragment : Fragment() {

    private var _binding: FriendFootFloatBinding? = null

    private val TAG = FriendFootFloatFragment::class.java.simpleName

    private val mViewModel by viewModel<HomeRecommendFriendFootViewModel>()

    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val mBinding get() = _binding!!

    private fun bindUiState(show: FootPrintListState.Show) = mBinding.run {
        // Only the upper bound is capped, so a count of 150 shows as "99" and 7 shows as "7".
        val count = show.count.coerceAtMost(99)
        friendFootCountTv.text = count.toString()
        // Old children are cleared and flipping is stopped before rebuilding, so repeated Show
        // emissions replace the content instead of stacking duplicates.
        friendFootAvatarFlipper.removeAllViews()
        friendFootInfoFlipper.removeAllViews()
        friendFootAvatarFlipper.stopFlipping()
        friendFootInfoFlipper.stopFlipping()
        friendFootFloatCl.run {
            // These callbacks are reassigned on every bind, so they capture the latest count.
            // Expanding reveals the count layout only when count is above zero.
            onFold = {
                friendFootCountLayout.visibility = View.INVISIBLE
                friendFootFoldView.visibility = View.VISIBLE
            }
            onExpand = {
                friendFootCountLayout.visibility = if (count > 0) View.VISIBLE else View.INVISIBLE
                friendFootFoldView.visibility = View.INVISIBLE
            }
        }
        // Each entry adds one avatar and one info row at the same index, which keeps the two
        // flippers showing the same friend as they advance in step.
        show.list.forEach {
            friendFootAvatarFlipper.addView(
                ImageOnlyBinding.inflate(
                    LayoutInflater.from(context), friendFootAvatarFlipper, false
                ).apply {
                    ImageLoader.loadUrlDrawableWithDefaults(
                        image, it.avatar, roundToCorner = true
                    )
                }.root
            )
            friendFootInfoFlipper.addView(
                FootPrintItemBinding.inflate(
                    LayoutInflater.from(context),
                    friendFootInfoFlipper,
                    false
                ).apply {
                    nicknameTv.text = it.nickname
                    // Every row shows the same livingText from the state; only the nickname
                    // differs per entry.
                    descTv.text = show.livingText
                }.root
            )
        }
        // Flipping starts only with two or more entries. One entry stays static, and an empty list
        // leaves both flippers with no children.
        if (show.list.size > 1) {
            friendFootAvatarFlipper.startFlipping()
            friendFootInfoFlipper.startFlipping()
        }
    }

    private fun initData() {
        mViewModel.getFootPrintFloat()
    }

    private fun initListener() {
        onViewClick(mBinding.friendFootFloatCl) {
            startActivity(Intent(context, FriendFootPrintActivity::class.java))
        }
    }

    private fun initView() {
        initViewModel()
        initListener()
    }

    private fun initViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // The collector is cancelled when the view drops below STARTED and relaunched on
            // return, so the flow is collected again after every stop and start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // Show makes the container visible and rebinds it. Hide uses INVISIBLE, which
                    // keeps the layout space. Any other state is ignored.
                    mViewModel.observeFootPrints().collect { uiState ->
                        if (uiState is FootPrintListState.Show) {
                            mBinding.friendFootFloatContainer.visibility = View.VISIBLE
                            bindUiState(uiState)
                        } else if (uiState is FootPrintListState.Hide) {
                            mBinding.friendFootFloatContainer.visibility = View.INVISIBLE
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = FriendFootFloatBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onDestroyView() {
        // Flipping is stopped while the views are still reachable, just before the binding
        // reference is dropped below.
        _binding?.friendFootAvatarFlipper?.stopFlipping()
        _binding?.friendFootInfoFlipper?.stopFlipping()
        EventBusHelper.unregister(this)
        super.onDestroyView()
        _binding = null
    }

    /**
     * These overrides forward lifecycle and visibility changes to the analytics helper after
     * calling super.
     */
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        // The fetch runs on every resume rather than once, so coming back to the screen refreshes
        // the footprint data.
        initData()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        EventBusHelper.register(this)
        super.onViewCreated(view, savedInstanceState)
        initView()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveFriendFootFloatEvent(event: FriendFootFloatEvent) {
        // This guard keeps mBinding from being read when the fragment is not active or not
        // attached.
        if (LifecycleUtils.isFragmentActive(this) && isAdded) {
            LoggerFacade.logInfo(
                TAG,
                "receiveFriendFootFloatEvent :: show = ${event.show}"
            )
            // This uses GONE, whereas the Hide state uses INVISIBLE. A later Show emission from
            // the flow sets the container visible again.
            mBinding.friendFootFloatContainer.visibility = if (event.show) View.VISIBLE else View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveHomeListScrollStateEvent(event: ScrollStateEvent) {
        if (LifecycleUtils.isFragmentActive(this) && isAdded) {
            LoggerFacade.logInfo(
                TAG, "receiveHomeListScrollStateEvent :: scrollState = ${event.scrollState}"
            )
            // An idle list folds the panel and dragging expands it. SCROLL_STATE_SETTLING matches
            // neither branch, so the panel stays as it is.
            when (event.scrollState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    mBinding.friendFootFloatCl.fold()
                }

                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    mBinding.friendFootFloatCl.expand()
                }
            }
        }
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
