/*
 * Shows a two-column grid of friend footprint entries, driven by states that the view model emits.
 * onViewCreated sets up the layout and adapter, then the listeners, then the state collector, in
 * that order. onResume, pull-to-refresh and the list's preload callback all request data through
 * getFriendFoots. The collector turns each Init, Empty or RvList state into changes to the
 * loading, empty and list views. The binding exists only between onCreateView and onDestroyView,
 * so every view access goes through the nullable mBinding with safe calls.
 */
package com.pelvinix.ixradex.feature.home.recommend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import databinding.FriendFootprintListBinding
import app.home.adapter.FootPrintListAdapter
import app.home.recommend.HomeRecommendFriendFootViewModel
import chat.footprint.FootPrintRvState
import com.pelvinix.ixradex.feature.home.recommend.event.LocateLiveTabEvent
import com.obrovan.base.analysis.event.AlsScreen
import com.obrovan.core.uikit.view.recycleview.UiKitPreLoadRecyclerView
import density.dp
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import res.AnimRes as PageAnim
import eventbus.EventBusHelper
import router.Router

class FriendFootprintFragment : Fragment(), AlsScreen {

    private val TAG = FriendFootprintFragment::class.java.simpleName
    private var _binding: FriendFootprintListBinding? = null
    private val mBinding: FriendFootprintListBinding? get() = _binding

    private val mViewModel: HomeRecommendFriendFootViewModel by viewModel()
    /**
     * Reads the "is_just_viewed" argument once, on first use. It falls back to false when there
     * are no arguments, and Bundle.getBoolean also gives false when the key is missing.
     */
    private val isJustViewed by lazy { arguments?.getBoolean("is_just_viewed") ?: false }

    private var footPrintAdapter: FootPrintListAdapter? = null

    /**
     * Returns one of two fixed screen names for AlsScreen, picked by isJustViewed.
     */
    override fun getScreenName(): String {
        return if (isJustViewed) "好友脚印_最近访问页" else "好友脚印页"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FriendFootprintListBinding.inflate(inflater, container, false)
        return mBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
        initViewModel()
    }

    private fun initView() {
        mBinding?.let { binding ->
            val glm = GridLayoutManager(requireContext(), 2)
            // The lookup reads footPrintAdapter each time it is asked, so it can be created before
            // the adapter is assigned below.
            glm.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Before the adapter exists, each position takes 1 of the 2 spans. After that,
                    // the adapter decides the width of each item.
                    return if (footPrintAdapter == null) 1 else footPrintAdapter!!.getSpanSize(position)
                }
            })
            binding.recyclerView.setLayoutManager(glm)
            // sensorTag joins the host activity's simple name and this fragment's name. If there
            // is no activity, the first part becomes the text "null".
            footPrintAdapter =
                FootPrintListAdapter(
                    requireContext(),
                    sensorTag = "${activity?.javaClass?.simpleName}/$TAG"
                )
            // Passes the six clicked values straight through as extras on the live-room route.
            // recomId goes under the key "sensors_prop.recom_id".
            footPrintAdapter?.itemClickListener = { followWho, roomId, liveId, mode, source, recomId ->
                Router.navigate(
                    "/live/join_live_room",
                    "room_id" to roomId,
                    "live_id" to liveId,
                    "mode" to mode,
                    "source" to source,
                    "follow_who" to followWho,
                    "sensors_prop.recom_id" to recomId
                )
            }
            binding.recyclerView.setAdapter(footPrintAdapter)
        }
    }

    private fun initListener() {
        mBinding?.let { binding ->
            binding.refreshLayout.setOnRefreshListener { getFriendFoots() }
            // Load-more only calls finishRefresh and requests no data. More data is fetched
            // through the preload listener instead.
            binding.refreshLayout.setOnLoadMoreListener { stopRefreshLayout() }
            binding.recyclerView.setPreLoadListener(object : UiKitPreLoadRecyclerView.PreLoadListener {
                override fun onPreLoad() {
                    getFriendFoots()
                }
            })
            binding.backButton.setOnClickListener {
                // Posts the tab event before finishing the host activity.
                // overridePendingTransition then sets the exit animation for that finish.
                EventBusHelper.post(LocateLiveTabEvent(2))
                activity?.finish()
                activity?.overridePendingTransition(PageAnim.enter, PageAnim.exit)
            }
        }
    }

    private fun initViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED. It is cancelled on stop and
            // started again on start, so states never reach views that are stopped or destroyed.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    mViewModel.observeFriendsFoots().collect { state ->
                        when (state) {
                            is FootPrintRvState.Init -> {
                                mBinding?.loadingView?.show()
                                mBinding?.emptyGroup?.visibility = View.GONE
                            }

                            is FootPrintRvState.Empty -> {
                                mBinding?.loadingView?.hide()
                                mBinding?.emptyGroup?.visibility = View.VISIBLE
                                // The empty state pushes the list down 50 dp. The list state sets
                                // the margin back to 0, so switching between the two states does
                                // not stack the margins.
                                mBinding?.recyclerView?.updateLayoutParams<ConstraintLayout.LayoutParams> {
                                    topMargin = 50.dp
                                }
                                stopRefreshLayout()
                            }

                            is FootPrintRvState.RvList -> {
                                mBinding?.loadingView?.hide()
                                mBinding?.emptyGroup?.visibility = View.GONE
                                footPrintAdapter?.submitList(state.list)
                                mBinding?.recyclerView?.updateLayoutParams<ConstraintLayout.LayoutParams> {
                                    topMargin = 0.dp
                                }
                                mBinding?.bottomView?.visibility =
                                    if (state.hasSystemRecommend) View.VISIBLE else View.GONE
                                // hasSystemRecommend switches two things in opposite directions.
                                // When true, the bottom view is shown and load-more is turned off.
                                // When false, the bottom view is hidden and load-more is turned
                                // on.
                                mBinding?.refreshLayout?.setLoadMoreEnable(!state.hasSystemRecommend)
                                stopRefreshLayout()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun getFriendFoots() {
        mViewModel.getFriendsFoots(isJustViewed)
    }

    private fun stopRefreshLayout() {
        mBinding?.refreshLayout?.finishRefresh()
    }

    override fun onResume() {
        super.onResume()
        // Asks for data on every resume, both the first display and each return to this screen.
        getFriendFoots()
    }

    override fun onDestroyView() {
        // Ends any refresh in progress and hides the loading view while the binding is still set.
        // Once _binding is null, later callbacks find mBinding null and their safe calls do
        // nothing.
        stopRefreshLayout()
        mBinding?.let {
            it.loadingView.hide()
        }
        _binding = null
        super.onDestroyView()
    }
}
