/*
 * Shows a bottom sheet for the current live room that lists mic-link applicants and lets the user
 * apply or cancel their own application. onCreateView inflates the binding once and runs initView.
 * initView starts the view-model collectors, sets up the adapter and click listeners, then shows
 * the loading indicator and asks for the first page. The results come back through flows from
 * RoomBellaVexViewModel, which drive the list, the empty state, the apply and cancel buttons, and
 * toasts. The live id and room mode are read from the shared LiveRoomViewModel.
 */
package com.ixradex.feature.live.bellavex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obrovan.core.liveroom.ui.membercard.LiveMemberCardDialog
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import kotlinx.coroutines.launch
import account2.AccountFacade
import app.mic.RoomApplyAdapter
import bellavex.R
import bellavex.RoomBellaVexViewModel
import app.model.RoomApplyItem
import toast.ToastHelper
import utils.setOnSingleClickListener
import databinding.RoomApplyMicBinding
import room.RoomType
import app.liveroom2.LiveRoomViewModel
import modulepermission.AudioPermissions
import modulepermission.CameraPermissions
import permission.PermissionManagerHolder
import app.i18n.ResourceHelper
import util.DensityUtils
import app.live.room2.isLiveRoom
import utils.LifecycleUtils
import koinscope.scopeViewModel
import com.obrovan.core.liveroom.ui.shareViewModel

/**
 * 直播间 - 申请连麦
 */
class RoomBellaVexDialog : BottomSheetDialogFragment() {

    /**
     * Set only while null in onCreateView, so a re-created view reuses this binding and skips
     * initView.
     */
    private var _binding: RoomApplyMicBinding? = null

    /**
     * Throws if read before onCreateView has inflated the binding.
     */
    private val mBinding: RoomApplyMicBinding
        get() = _binding!!

    private val mRoomViewModel by shareViewModel<LiveRoomViewModel>()

    private val mViewModel by scopeViewModel<RoomBellaVexViewModel>()

    /**
     * Read on first access, which is the initial fetch, and fixed after that. With no current room
     * every fetch and operate call is sent with liveId 0.
     */
    private val mLiveId: Long by lazy {
        mRoomViewModel.currentRoom?.liveId ?: 0L
    }

    /**
     * Falls back to 0 when there is no room. It is only compared with MATCHMAKING_ROOM in onStart.
     */
    private val mMode: Int by lazy {
        mRoomViewModel.currentRoom?.mode ?: 0
    }

    private var mAdapter: RoomApplyAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (_binding == null) {
            _binding = RoomApplyMicBinding.inflate(inflater, container, false)
            initView()
        }
        return _binding?.root
    }

    override fun onStart() {
        super.onStart()
        // Sets the height of the design_bottom_sheet container to 360dp on its existing layout
        // params.
        dialog?.window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.apply {
            val lp = layoutParams
            lp?.height = DensityUtils.dp(360)
        }

        // Posted so the view has been measured first. The parent is the sheet container, whose
        // CoordinatorLayout params carry the behavior.
        view?.post {
            val parentView = view?.parent as? View
            val behavior =
                ((parentView?.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior
                        as? BottomSheetBehavior<*>)
            behavior?.apply {
                J0(false)
                // Uses the measured height, or 0 if the view is already gone.
                val height = view?.measuredHeight ?: 0
                R0(height)
            }
            // Only the matchmaking mode value gets its own background. Any other mode, including
            // the fallback 0, gets the default one.
            val resId = if (mMode == RoomType.MATCHMAKING_ROOM.value) {
                R.drawable.room_apply_bg_matchmaking
            } else {
                R.drawable.room_apply_bg_default
            }
            parentView?.setBackgroundResource(resId)
        }
    }

    private fun initView() {
        initViewModel()
        initRecyclerView()
        initListener()

        // Hidden again when loadFinishFlow emits.
        setLoadingVisibility(View.VISIBLE)
        // The first load and pull-to-refresh use the default second argument, while load-more
        // passes false.
        mViewModel.fetchBellaVexList(mLiveId)
    }

    private fun initRecyclerView() {
        mAdapter = RoomApplyAdapter { item, type ->
            handleClickItem(item, type)
        }

        mBinding.roomBellaVexRecycler.adapter = mAdapter
    }

    private fun handleClickItem(item: RoomApplyItem, type: Int) {
        // Only type 3 opens the member card. Other click types are ignored.
        when (type) {
            3 -> {
                // Uses childFragmentManager so the card belongs to this dialog.
                LiveMemberCardDialog.show(item.memberId, fragmentManager = childFragmentManager)
            }
        }
    }

    private fun initListener() {
        mBinding.apply {
            roomBellaVexRefresh.setRefreshListener(
                onRefresh = { mViewModel.fetchBellaVexList(mLiveId) },
                onLoadMore = { mViewModel.fetchBellaVexList(mLiveId, false) }
            )
            roomBellaVexButton.setOnSingleClickListener {
                bellaVexWithRequestPermission()
            }

            roomBellaVexCancel.setOnSingleClickListener {
                // Cancel sends operation 2 with the current uid. Apply sends 1 after permissions
                // are granted.
                mViewModel.operateBellaVex(mLiveId, 2, AccountFacade.getUid())
            }
            // Plain listener, so repeated taps are not throttled the way the single-click buttons
            // are.
            roomBellaVexClose.setOnClickListener {
                dismissAllowingStateLoss()
            }
        }
    }

    private fun bellaVexWithRequestPermission() {
        // requireContext throws when the fragment is detached, so return before requesting.
        if (!LifecycleUtils.isSafe(this) || !isAdded) {
            return
        }
        // Camera and record-audio are requested together, and the grant is handled only once both
        // are resolved.
        PermissionManagerHolder.get()
            .requestModulePermission(
                requireContext(),
                arrayOf(CameraPermissions.Camera, AudioPermissions.RecordAudio)
            ) {
                onGranted {
                    mViewModel.operateBellaVex(mLiveId, 1, AccountFacade.getUid())
                }
                onDenied {
                    // Checked again because the denial callback can arrive after the fragment has
                    // been detached.
                    if (LifecycleUtils.isSafe(this@RoomBellaVexDialog) && isAdded) {
                        PermissionManagerHolder.get().showDeniedDialog(requireContext(), it)
                    }
                }
            }
    }

    private fun initViewModel() {
        // Each collect runs in its own launch so that one suspended collector does not block the
        // others.
        lifecycleScope.b {
            launch {
                mRoomViewModel.liveRoomFlow.collect {
                    // The button background changes only for a live room and is never reset back.
                    if (it != null && it.isLiveRoom()) {
                        mBinding.roomBellaVexButton.setBackgroundResource(R.drawable.room_apply_bg)
                    }
                }
            }
            launch {
                mViewModel.applyListFlow.collect {
                    // Null lists are skipped. An empty list hides the refresh view and shows the
                    // placeholder instead.
                    if (it != null) {
                        mAdapter?.setItems(it)
                        setEmptyViewVisibility(it.isEmpty())
                    }
                }
            }
            launch {
                // Every emission, whatever its value, stops both the refresh and load-more
                // indicators and hides the loading view.
                mViewModel.loadFinishFlow.collect {
                    mBinding.roomBellaVexRefresh.stopRefreshAndLoadMore()
                    setLoadingVisibility(View.GONE)
                }
            }
            launch {
                mViewModel.applyStateFlow.collect {
                    if (it != null) {
                        handleBellaVexButton(it)
                    }
                }
            }
            launch {
                mViewModel.toastFlow.collect {
                    showToast(it)
                }
            }
        }
    }

    /**
     * When true, the refresh list is replaced by the placeholder with type 0 and no title. When
     * false, the list comes back.
     */
    private fun setEmptyViewVisibility(vis: Boolean) {
        mBinding.apply {
            if (vis) {
                roomBellaVexRefresh.visibility = View.GONE
                roomBellaVexEmpty.setPlaceholderType(0)
                roomBellaVexEmpty.setPlaceholderTitle(null)
                roomBellaVexEmpty.visibility = View.VISIBLE
            } else {
                roomBellaVexRefresh.visibility = View.VISIBLE
                roomBellaVexEmpty.visibility = View.GONE
            }
        }
    }

    private fun setLoadingVisibility(vis: Int) {
        mBinding.apply {
            if (vis == View.VISIBLE) {
                roomBellaVexLoading.show()
            } else {
                roomBellaVexLoading.hide()
            }
        }
    }

    /**
     * true means an application is pending. The apply button is then INVISIBLE, so it keeps its
     * layout space, and cancel is shown. false reverses this with cancel GONE.
     */
    private fun handleBellaVexButton(isApply: Boolean) {
        if (!LifecycleUtils.isSafe(this) || !isAdded) {
            return
        }
        mBinding.apply {
            if (isApply) {
                roomBellaVexButton.visibility = View.INVISIBLE
                roomBellaVexCancel.visibility = View.VISIBLE
            } else {
                roomBellaVexButton.visibility = View.VISIBLE
                roomBellaVexCancel.visibility = View.GONE
            }
        }
    }

    private fun showToast(resId: Int) {
        if (!LifecycleUtils.isSafe(this) || !isAdded) {
            return
        }
        // The string is resolved through ResourceHelper against this fragment before showing the
        // toast.
        ToastHelper.show(ResourceHelper.getStringForFragment(this, resId))
    }

    /**
     * This override and the ones below call super first and then report the visibility or
     * lifecycle change to FragmentTrackHelper for autotracking.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }
}
