package com.ixradex.feature.live.jalredex.liveroom

import action.LiveAction
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import calltype.CallTypeManager
import click.SingleClickListener
import com.ixradex.feature.live.jalredex.ui.Live1v1BalanceInsufficientDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obrovan.core.liveroom.event.EventSetQuadeLioTab
import cover.CoverState
import databinding.Live1v1RoomFragmentBinding
import eventbus.EventBusHelper
import quadelio.QuadeLioMemberMapper
import quadelio.QuadeLioParams
import giftsource.QuadeLioSource
import kotlinx.coroutines.launch
import live.LiveLog
import router.Router
import app.text.StringUtils
import utils.LifecycleUtils

/**
 * Screen for a 1v1 live room. The room ids must be set before any click listener or collector that
 * reads them runs, because reading a lateinit property before assignment throws.
 */
class Live1v1RoomFragment : Fragment() {

    lateinit var mRoomId: String

    lateinit var mLiveId: String

    lateinit var mMemberId: String

    var mRoomMode: Int = 0

    @JvmField
    var _binding: Live1v1RoomFragmentBinding? = null

    /**
     * Throws when _binding is null, so it is only usable while the view exists. Code that may run
     * later uses _binding?. instead.
     */
    val mBinding: Live1v1RoomFragmentBinding
        get() = _binding!!

    val mLive1v1RoomViewModel: Live1v1RoomViewModel by viewModels()
    val mRoomViewModel: Live1v1RoomBaseViewModel by viewModels()

    /** APM monitor parameters describing a room action. */
    fun apmActionParams(action: LiveAction): HashMap<String, Any>.() -> Unit = {
        put("call_type", CallTypeManager.getCallType().toString())
        put("action", action.toString())
    }

    /** APM monitor parameters for hanging up. */
    val hangUpApmParams: HashMap<String, Any>.() -> Unit = {
        put("call_type", CallTypeManager.getCallType().toString())
        put("action", "hang_up")
    }

    val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (LifecycleUtils.isFragmentAlive(this@Live1v1RoomFragment)) {
                isAdded
            }
        }
    }

    val hangUpClickListener = object : SingleClickListener(300L) {
        override fun onSingleClick(view: View?) {
            mRoomViewModel.onHangUpClick()
        }
    }

    val micClickAction: (View) -> Unit = {
        mRoomViewModel.onMicClick()
    }

    val balanceClickAction: (View) -> Unit = {
        Router.navigate("/feature/products/purchase_gold_dialog")
    }

    val rechargeClickAction: (View) -> Unit = {
        Router.navigate("/feature/products/purchase_gold_dialog")
    }

    val gameListClickListener = object : SingleClickListener(300L) {
        override fun onSingleClick(view: View?) {
            val dialog = Router.create(
                "/live/live_game_list_dialog",
                "on_game" to true,
                "target_id" to mMemberId,
                "room_id" to mRoomId,
                "live_id" to mLiveId,
                "live_mode" to mRoomMode,
                "play_game_source" to "live_room"
            ) as? DialogFragment
            dialog?.show(childFragmentManager, "LiveGameListDialogFragment")
        }
    }

    val memberClickListener = object : SingleClickListener(300L) {
        override fun onSingleClick(view: View?) {
            // The member whose id matches the target member of this room, if present
            val member = mRoomViewModel.members().value.firstOrNull { it.user.memberId == mMemberId }
            mRoomViewModel.onMemberClick(member, null)
        }
    }

    val switchCameraClickListener = object : SingleClickListener(300L) {
        override fun onSingleClick(view: View?) {
            mRoomViewModel.onSwitchCameraClick()
        }
    }

    val balanceInsufficientListener = object : Live1v1BalanceInsufficientDialog.OnRechargeListener {
        override fun onRecharge() {
            Router.navigate("/feature/products/purchase_gold_dialog")
        }
    }

    /**
     * Each flow is collected in its own child coroutine so that one suspended collect does not
     * block the others. All of them are cancelled with lifecycleScope.
     */
    fun initViewModel() {
        lifecycleScope.launch {
            launch {
                mRoomViewModel.noticeText().collect { text ->
                    mBinding.noticeLayout.visibility = if (StringUtils.isEmpty(text)) View.GONE else View.VISIBLE
                    mBinding.noticeText.text = text ?: ""
                    mBinding.noticeLayout.setOnClickListener { }
                }
            }

            launch {
                mRoomViewModel.quadeLioEvent().collect { event ->
                    val liveRoom = mRoomViewModel.liveRoom().value
                    // This tag must match the one used when showing the panel. Otherwise a second
                    // event would add another panel instead of switching the tab.
                    val quadeLio = childFragmentManager.findFragmentByTag("live_gift_panel")
                    if (quadeLio != null && quadeLio.isAdded) {
                        // The panel is already shown: only switch its tab
                        EventBusHelper.post(
                            EventSetQuadeLioTab(
                                liveRoom?.roomId ?: 0L,
                                liveRoom?.liveId ?: 0L,
                                liveRoom?.mode ?: 0,
                                event.first
                            )
                        )
                        return@collect
                    }
                    val params = QuadeLioParams(
                        roomId = liveRoom?.roomId.toString(),
                        source = QuadeLioSource.getSource(),
                        liveId = liveRoom?.liveId.toString(),
                        liveMode = liveRoom?.mode.toString(),
                        tab = event.first
                    )
                    val member = event.second
                    val panel = Router.build("route://gift/gift_panel")
                        .withArg("target", member?.let { QuadeLioMemberMapper.toGiftTarget(it, true) })
                        .withArg("gift_scene", params)
                        .getInstance() as? BottomSheetDialogFragment
                    // Showing a dialog fragment after the state has been saved throws. In that
                    // case the add is deferred to a later frame, and any failure is logged rather
                    // than rethrown.
                    if (!childFragmentManager.isStateSaved) {
                        val fragmentManager = childFragmentManager
                        panel?.show(fragmentManager, "live_gift_panel")
                    } else {
                        // If the view is already gone, nothing is posted and the event is dropped.
                        _binding?.root?.post {
                            try {
                                val transaction = childFragmentManager.beginTransaction()
                                transaction.C(true)
                                // Throws when the router did not return a
                                // BottomSheetDialogFragment. This is caught and logged below.
                                transaction.add(panel!!, "live_gift_panel")
                                transaction.k()
                                LiveLog.logger().d(TAG, "childFragmentManager show :: success")
                            } catch (e: Exception) {
                                LiveLog.logger().e(TAG, "childFragmentManager isStateSaved error :: " + e.message)
                            }
                        }
                    }
                }
            }

            launch {
                // Uses _binding?. so a state arriving after the view is destroyed is ignored.
                mLive1v1RoomViewModel.coverState().collect { state ->
                    when (state) {
                        is CoverState.Hidden -> _binding?.coverView?.visibility = View.GONE
                        is CoverState.Visible -> _binding?.coverView?.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    companion object {
        private val TAG = Live1v1RoomFragment::class.java.simpleName
    }
}
