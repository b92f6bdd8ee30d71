/*
 * Shows an incoming or outgoing 1v1 call and sends the user's answer to the server. Every call
 * detail travels in the arguments bundle and is read back through getters. The answer goes out
 * through the view model. Each button records its operation in pendingOp before calling
 * operateLive1v1Call. The view model's call state then comes back through callStateFlow to
 * onOperated, which reads pendingOp to decide between joining the room and closing. The call type
 * is written into the process-wide CallTypeManager, so other code reading it sees this call's
 * type.
 */
package com.ixradex.feature.live.jalredex.match

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import calltype.CallTypeManager
import com.pelvinix.ixradex.R
import image.loadUrlDrawableWithDefaults
import kotlinx.coroutines.launch
import live.jalredex.Live1v1RoomModule
import live.jalredex.Live1v1RoomViewModel
import live.jalredex.Message1v1Reporter
import live.jalredex.getLive1v1Logger
import operate.LiveMatchOperateType
import org.koin.androidx.viewmodel.ext.android.viewModel
import result2.ResultState
import room.RoomType
import toast.ToastHelper
import ui.overlay.TextOverlayState

/**
 * The full-screen 1v1 call: the member called (avatar, name, the call's kind and price). The
 * caller (call type CALL) waits for the answer and can hang up; the one called accepts, which
 * joins the 1v1 room the server opened, or refuses. The screen closes once the operation is done;
 * an accepted call closes it when the join is through.
 */
class Live1v1MatchFragment : Fragment() {

    companion object {
        private val TAG = Live1v1MatchFragment::class.java.simpleName

        /**
         * Puts every value into the arguments so that they survive the system recreating the
         * fragment; the getters below read them back.
         */
        fun newInstance(
            mode: Int,
            callType: Int,
            nickname: String,
            avatar: String,
            targetId: String,
            payRole: Int,
            experienceDesc: String,
            incomeText: String?,
            consumeText: String?,
            maleExperienceCardNum: Int,
            actionConnectLabel: String?
        ) = Live1v1MatchFragment().apply {
            arguments = bundleOf(
                "mode" to mode, "call_type" to callType, "nickname" to nickname, "avatar" to avatar,
                "target_id" to targetId, "pay_role" to payRole, "experience_desc" to experienceDesc,
                "income_text" to incomeText, "consume_text" to consumeText,
                "male_experience_card_num" to maleExperienceCardNum, "action_connect_label" to actionConnectLabel
            )
        }
    }

    private val viewModel: Live1v1RoomViewModel by viewModel()
    /**
     * requireArguments throws if the fragment was built without arguments, which newInstance
     * always sets.
     */
    private val args get() = requireArguments()
    private val mode get() = args.getInt("mode")
    /**
     * A missing target id becomes an empty string, which is then used for the price request, the
     * report and the operation.
     */
    private val targetId get() = args.getString("target_id").orEmpty()
    /**
     * The code of the last operation requested, read when its result arrives; it stays 0 until a
     * button is tapped.
     */
    private var pendingOp = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.live_1v1_match_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The call type is stored globally first, and isCaller is read back from there rather than
        // from the argument.
        CallTypeManager.setCallType(args.getInt("call_type"))
        val isCaller = CallTypeManager.getCallType() == LiveMatchOperateType.CALL.code
        val isVideo = mode == RoomType.LIVE_1V1_VIDEO.code
        view.findViewById<ImageView>(R.id.ivAvatar)!!.loadUrlDrawableWithDefaults(args.getString("avatar"), true)
        view.findViewById<TextView>(R.id.tvNickname)!!.text = args.getString("nickname")
        // A caller in video mode sees calling_video, and a callee in voice mode falls through to
        // invited_voice.
        view.findViewById<TextView>(R.id.tvCallTip)!!.setText(
            when {
                isCaller && isVideo -> R.string.live_1v1_match_calling_video
                isCaller -> R.string.live_1v1_match_calling_voice
                isVideo -> R.string.live_1v1_match_invited_video
                else -> R.string.live_1v1_match_invited_voice
            }
        )
        // Only the caller can hang up; the callee's accept and refuse buttons below are hidden for
        // the caller.
        view.findViewById<View>(R.id.btnHangUp)!!.apply {
            visibility = if (isCaller) View.VISIBLE else View.GONE
            setOnClickListener { operate(LiveMatchOperateType.CANCEL) }
        }
        view.findViewById<View>(R.id.btnAccept)!!.apply {
            visibility = if (isCaller) View.GONE else View.VISIBLE
            setOnClickListener { operate(LiveMatchOperateType.ACCEPT) }
        }
        view.findViewById<View>(R.id.btnRefuse)!!.apply {
            visibility = if (isCaller) View.GONE else View.VISIBLE
            setOnClickListener { operate(LiveMatchOperateType.REFUSE) }
        }
        val tvPrice = view.findViewById<TextView>(R.id.tvPrice)!!
        viewModel.fetch1v1Price(mode, targetId, false)
        viewLifecycleOwner.lifecycleScope.launch {
            // Price updates run in a child coroutine because the callStateFlow collect below
            // suspends for the view's lifetime; both stop with the view.
            launch {
                viewModel.priceResultFlow.collect {
                    // Only a Show state sets the text; any other state hides the price but keeps
                    // the old text.
                    if (it is TextOverlayState.Show) tvPrice.text = it.text
                    tvPrice.visibility = if (it is TextOverlayState.Show) View.VISIBLE else View.GONE
                }
            }
            // Null states are skipped, so only real results reach onOperated.
            viewModel.callStateFlow.collect { onOperated(it ?: return@collect) }
        }
    }

    /**
     * pendingOp must be set before the request, or a fast result would be matched to the previous
     * operation.
     */
    private fun operate(op: LiveMatchOperateType) {
        pendingOp = op.code
        Message1v1Reporter.track("operate") {
            put("op", LiveMatchOperateType.CALL.combineWith(op.code))
            put("mode", "$mode")
            put("target_id", targetId)
            put("action_connect_label", args.getString("action_connect_label"))
        }
        viewModel.operateLive1v1Call(targetId, mode, op.code)
    }

    /**
     * A failure shows its error and keeps the screen open, so the user can try again. A success
     * after accept joins the room and closes only in the join's callback. Any other non-fail state
     * closes at once: for example, a successful refuse finishes the activity.
     */
    private suspend fun onOperated(state: ResultState) {
        getLive1v1Logger().i(TAG, "onOperated :: op = $pendingOp, state = $state")
        if (state is ResultState.Fail) {
            ToastHelper.show(state.error)
        } else if (pendingOp == LiveMatchOperateType.ACCEPT.code) {
            // The server's room may be null, and its ids are then passed on as null.
            val room = (state as ResultState.Success).result
            Live1v1RoomModule.joinLive1v1Room(
                id = room?.room_id?.toString(),
                liveId = room?.live_id?.toString(),
                mode = mode,
                targetId = targetId,
                matchSuccessPayMode = args.getInt("pay_role"),
                suid = args.getString("income_text"),
                uid = args.getString("consume_text"),
                avatarUrl = args.getString("experience_desc"),
                source = args.getInt("male_experience_card_num"),
                actionConnectLabel = args.getString("action_connect_label")
            ) { activity?.finish() }
            return
        }
        activity?.finish()
    }
}
