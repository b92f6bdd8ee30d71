/*
 * Hosts the screen for one live room. On a fresh start it enters or opens the room through
 * LiveRoomViewModel using the fragment arguments, then adds a fixed set of child fragments by tag.
 * On recreation it only re-enters the room and lets the FragmentManager restore the children.
 * After the view exists, initViewModel starts many collectors on view-model and event-center
 * flows, and these show dialogs, swap child fragments or end the page through finishRoom.
 * Picture-in-picture swaps the stage for a video frame, and while it lasts a lifecycle callback
 * strips every other child fragment as it attaches. EventBus subscribers are registered from
 * onCreate until onDestroy.
 */
package com.ixradex.feature.live.room

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import analytics.Analytics
import com.ixradex.feature.live.room.bean.RoomOperateBean
import com.ixradex.feature.live.room.caltedex.LiveRoomCalteDexFragment
import com.ixradex.feature.live.room.stage.RoomDailyRankFragment
import com.ixradex.feature.live.room.stage.RoomVideoFrameFragment
import com.ixradex.feature.live.room.stage.RoomVideoPipFrameFragment
import com.ixradex.feature.live.room.ui.LiveNoFaceTipDialog
import com.ixradex.feature.live.room.ui.LiveRoomCloseDialog
import com.ixradex.feature.live.sideefects.LiveSideEffectsFragment
import com.google.gson.JsonObject
import com.obrovan.core.common.bean.ExtBean
import com.obrovan.core.game.GameModule
import com.obrovan.core.liveroom.event.EventUpdateRoomInfo
import com.obrovan.core.liveroom.repo.bean.EventScrollRoom
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import com.obrovan.core.liveroom.ui.chat.bean.EventSoftKey
import com.obrovan.core.liveroom.ui.chat.ui.ChatMsgFragment
import com.obrovan.core.liveroom.ui.effect.EffectContainerFragment
import com.obrovan.core.liveroom.ui.membercard.LiveMemberCardDialog
import com.obrovan.core.uikit.component.UiKitTextHintDialog
import com.obrovan.data.live.bean.EnterRoomExt
import com.obrovan.data.live.bean.LiveRoom
import com.obrovan.data.live.datasource.server.response.OpenLiveResponse
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen
import app.storage.AppContextHolder
import app.i18n.ResourceHelper
import appconfig.AppConfigHolder
import app.ui.binding3.LiveRoomPanelBinding
import app.event.EventShowLiveMemberCard
import eventbus.EventBusHelper
import exitroom.ExitRoomInfo
import exitroom.LeaveMicInfo
import gameevent.GameEventListener
import com.obrovan.core.game.common.event.GameExceptionReportEvent
import animation.GiftAnimator
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import density.dp
import utils.isActive
import com.ixradex.feature.live.room.RoomLauncher
import app.res3.LiveRoomLogTag
import live.R
import app.res3.RoomViewModel
import app.res3.RoomViewModel2
import app.liveroom2.LiveRoomViewModel
import app.liveroom2.RoomFaceStatusViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pip.PipTracker as LivePipTracker
import app.i18n.getStringForFragment
import roomrole.RoomRole as LiveRole
import app.live.room2.isHallRoom
import koinscope.scopeViewModel
import toast.ToastHelper
import util.ActivityUtils
import app.live.room.LiveRoomConfig2
import room.RoomType
import router.Router
import storage.KeyValueStore
import app.text.isBlankOrNull
import tracker.ExtraTracker

/**
 * The lifecycle methods run in a fixed order. onCreate registers EventBus and the child lifecycle
 * callbacks, onCreateView loads data and modules, onViewCreated starts the collectors, and
 * onDestroy undoes all of it and resets the RoomLauncher fields.
 */
@SensorsDataIgnoreTrackAppViewScreen
class RelationRoomFragment : BaseLiveContainerFragment() {

    /**
     * Bundle keys written by the two factories and read back lazily or in initData,
     * initDataFromInstanceState and finishRoom.
     */
    companion object {
        const val ARG_MODE = "arg_mode"
        const val ARG_ROOM_ID = "arg_room_id"
        const val ARG_LIVE_ID = "arg_live_id"
        const val ARG_ENTER_ROOM_EXT = "arg_enter_room_ext"
        const val ARG_HIGH_PRIORITY_MEMBER = "arg_high_priority_member"
        const val ARG_IS_OPEN_LIVE = "arg_is_open_live"
        const val ARG_ROOM_RESPONSE = "arg_room_response"
        internal val TAG = RelationRoomFragment::class.java.simpleName

        /**
         * Builds the fragment for entering an existing room. ARG_HIGH_PRIORITY_MEMBER is copied
         * out of ext so it can be read without deserializing ext; a null ext stores false.
         */
        fun newInstance(roomId: Long, liveId: Long, mode: Int, ext: EnterRoomExt?, openLiveResponse: OpenLiveResponse?): RelationRoomFragment {
            return RelationRoomFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_MODE, mode)
                    putLong(ARG_ROOM_ID, roomId)
                    putLong(ARG_LIVE_ID, liveId)
                    putBoolean(ARG_HIGH_PRIORITY_MEMBER, ext?.isHighPriorityMember ?: false)
                    putSerializable(ARG_ENTER_ROOM_EXT, ext)
                    // The key is left out rather than stored as null, so initData's
                    // getSerializable returns null and LiveRoomConfig2 gets no roomResponse.
                    if (openLiveResponse != null) {
                        putSerializable(ARG_ROOM_RESPONSE, openLiveResponse)
                    }
                }
            }
        }

        /**
         * Builds the fragment for opening a new live. No room or live id is stored, so initData
         * takes the openLiveRoom branch and initDataFromInstanceState reads roomId 0 and returns
         * early. The compele flag is stored as the high-priority member flag.
         */
        fun newOpenLiveInstance(mode: Int, compele: Boolean): RelationRoomFragment {
            return RelationRoomFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_MODE, mode)
                    putBoolean(ARG_IS_OPEN_LIVE, true)
                    putBoolean(ARG_HIGH_PRIORITY_MEMBER, compele)
                }
            }
        }
    }

    /**
     * The binding is inflated once. If onCreateView runs again while _binding is still set, the
     * same root view is returned. mBinding throws when _binding is null, so view-only callers that
     * can run late use _binding?. instead.
     */
    internal var _binding: LiveRoomPanelBinding? = null
    internal val mBinding get() = _binding!!

    /**
     * Set to true once the no-face dialog is shown and cleared by its dismiss listener. The
     * hasVideoTracked collector skips checkFacePermission while it is true.
     */
    private var isShowNoFaceTipDialog = false

    /**
     * mRoomViewModel carries the room state, seat checks and exit actions. The other three models
     * each feed only the specific collectors and calls that use them.
     */
    internal val mRoomViewModel by scopeViewModel<LiveRoomViewModel>()
    private val mViewModel by scopeViewModel<RoomViewModel2>()
    private val mRoomOperateViewModel by scopeViewModel<RoomViewModel>()
    private val mFaceStatusViewModel by scopeViewModel<RoomFaceStatusViewModel>()

    /**
     * One-shot guard for postAutoBellaVexEvent. It is set before the request coroutine starts and
     * cleared only by onNewIntent when the same room is entered again.
     */
    private var mCheckedAutoMic = false
    /**
     * Mirrors the current picture-in-picture mode. The child lifecycle callback reads it to decide
     * which attached fragments to remove, and onStop reads it as well.
     */
    private var inPip = false

    /**
     * Once onStop sets this during picture-in-picture, every later onPictureInPictureModeChanged
     * call returns before touching state.
     */
    private var pipExit = false

    /**
     * Set by onSaveInstanceState so that the next onResume reports the foreground state exactly
     * once.
     */
    private var isExecuteOnSaveInstanceState = false

    /**
     * Main-thread handler. onDestroy drops its pending messages and then nulls it.
     */
    private var mHandle: Handler? = Handler(Looper.getMainLooper())

    /**
     * Read lazily from the arguments. It is false when there are no arguments or the key is
     * missing.
     */
    private val highPriorityMember: Boolean by lazy {
        arguments?.getBoolean(ARG_HIGH_PRIORITY_MEMBER) ?: false
    }

    /**
     * A non-blank recomId from ActivityUtils wins over the one in EnterRoomExt. For example, if
     * the activity gives blank and ext.recomId is "r1", the result is ExtBean("r1"). With neither,
     * ExtBean gets an empty string.
     */
    private val mExtBean: ExtBean by lazy {
        val customParams = if (!ActivityUtils.getRecomId(this).isBlankOrNull()) {
            ActivityUtils.getRecomId(this) ?: ""
        } else {
            val ext = arguments?.getSerializable(ARG_ENTER_ROOM_EXT) as? EnterRoomExt
            ext?.recomId ?: ""
        }
        ExtBean(customParams)
    }

    /**
     * Forwards game results and sync info to mRoomViewModel, turning the sync JsonObject into its
     * string form or null. Exception reports are accepted and do nothing.
     */
    internal val gameListener: GameEventListener by lazy {
        object : GameEventListener {

            override fun onGameResult(gameId: String, result: JsonObject?) {
                mRoomViewModel.onGameResult(gameId, result)
            }

            override fun onGameInfoSynced(gameId: String, encodedSyncInfo: String?, data: JsonObject?) {
                mRoomViewModel.onGameInfoSynced(gameId, encodedSyncInfo, data?.toString())
            }

            override fun onExceptionReport(event: GameExceptionReportEvent, encodedInfo: String?, info: JsonObject?) {
            }
        }
    }

    /**
     * Recomputed on every access. It uses the support manager of whatever Router returns for the
     * message-detail path when that is a FragmentActivity, and otherwise this fragment's child
     * manager.
     */
    internal val friendDialogFragmentManager: FragmentManager
        get() {
            return (Router.getFragment<Any>("/app/message_detail_dialog") as? FragmentActivity)?.supportFragmentManager
                ?: childFragmentManager
        }

    /**
     * Adds the task page at most once, keyed by the "FemaleTaskEnterFragment" tag. An empty url, a
     * detached fragment or a Router result that is not a Fragment each end the call without any
     * change.
     */
    private fun addFemaleTaskFragment(url: String?) {
        if (url.isNullOrEmpty()) return
        if (host == null) {
            return
        }

        val fragment = childFragmentManager.findFragmentByTag("FemaleTaskEnterFragment")
        if (fragment != null && fragment.isAdded) {
            return
        }

        val articleDetailFragment = Router.getFragment<Any>("/main/female/task") as? Fragment
            ?: return

        val bundle = Bundle().apply {
            putString("female_task_url", url)
        }
        articleDetailFragment.arguments = bundle

        childFragmentManager.beginTransaction().apply {
            add(R.id.femaleTaskContainer, articleDetailFragment, "FemaleTaskEnterFragment")
            commit()
        }
    }

    /**
     * 展示浮窗Fragment
     */
    private fun addCalteDexFragment(roomId: Long, liveId: Long, roomMode: Int){
        // FragmentManager.commit throws once the manager's state has been saved, so the request is
        // dropped instead.
        val fragmentManager = childFragmentManager
        if (fragmentManager.isStateSaved) {
            return
        }
        // This tag is also what the HIDE_FLOAT_SCREEN_EVENT collector looks up, so showing and
        // hiding stay paired.
        val fragment = fragmentManager.findFragmentByTag("LiveCalteDexFragment")
        if (fragment != null && fragment.isAdded) return

        val calteDexFragment = LiveRoomCalteDexFragment()
        // Room id, live id and mode come straight from the SHOW_FLOAT_SCREEN_EVENT payload.
        calteDexFragment.arguments = Bundle().apply {
            putLong("float_screen_room_id", roomId)
            putLong("float_screen_live_id", liveId)
            putInt("float_screen_room_mode", roomMode)
        }
        fragmentManager.commit {
            add(R.id.fl_float_screen, calteDexFragment, "LiveCalteDexFragment")
        }
    }

    /**
     * Callers fill the parameters differently. The gameStartLiveData collector passes gameId and
     * gameRoomId into several slots, while the mViewModel.gameStart collector passes only gameId.
     * Nothing runs unless the fragment passes isActive and is added.
     */
    private fun addGameFragment(testModeQuery: String?, testEntryTypeQuery: String?, gameId: String?, gameName: String?, gameLevel: String?) {
        if (!isActive || !isAdded) {
            return
        }
        lifecycleScope.launch {

        }
    }

    private fun closeAndQuit(info: ExitRoomInfo) {
        // A user on an audio seat who is either off the room seat or in a hall room leaves the mic
        // before finishing. For example, an audience member on an audio seat in a non-hall room
        // takes the first branch. Anyone else finishes only when info.canFinish is true; otherwise
        // nothing happens.
        if ((!mRoomViewModel.isSelfOnRoomSeat() || mRoomViewModel.getCurrentRoom()?.isHallRoom() == true)
            && mRoomViewModel.isSelfOnAudioSeat()
        ) {
            // 下麦退房间
            leaveMicAndFinish(info, "closeAndQuit :: audience")
        } else if (info.canFinish) {
            // 主播关播退房间
            finishRoom("closeAndQuit-presenter")
        }
    }

    private fun dismissDialogsWithClosed() {
        // Every lookup below casts to DialogFragment, so these tags must only ever name
        // DialogFragment instances. dismissAllowingStateLoss lets this run even after state has
        // been saved, as when the live stops in the background.
        val receiveInviteDialog = childFragmentManager.findFragmentByTag("RoomReceiveInviteDialog")
        if (receiveInviteDialog != null && receiveInviteDialog.isAdded) {
            (receiveInviteDialog as DialogFragment).dismissAllowingStateLoss()
        }
        val dialog = childFragmentManager.findFragmentByTag("LiveMemberCardDialog")
        if (dialog != null && dialog.isAdded) {
            (dialog as DialogFragment).dismissAllowingStateLoss()
        }
        // Member card and conversation dialogs can also live in the stage fragment's own child
        // manager. When no stage fragment exists, fragmentManager is null and both nested blocks
        // are skipped.
        val fragment = childFragmentManager.findFragmentByTag("LiveRoomStageFragment")
        val fragmentManager = fragment?.childFragmentManager
        fragmentManager?.apply {
            val dialog1 = findFragmentByTag("LiveMemberCardDialog")
            if (dialog1 != null && dialog1.isAdded) {
                (dialog1 as DialogFragment).dismissAllowingStateLoss()
            }
        }
        val loanInfoFragmentTag = childFragmentManager.findFragmentByTag("RoomConversationTabDialog")
        if (loanInfoFragmentTag != null && loanInfoFragmentTag.isAdded) {
            (loanInfoFragmentTag as DialogFragment).dismissAllowingStateLoss()
        }
        fragmentManager?.apply {
            val loanInfoFragmentTag = findFragmentByTag("RoomConversationTabDialog")
            if (loanInfoFragmentTag != null && loanInfoFragmentTag.isAdded) {
                (loanInfoFragmentTag as DialogFragment).dismissAllowingStateLoss()
            }
        }
    }

    private fun finishRoom(reason: String) {
        LiveRoomLogTag.logTag.v(TAG, "finishRoom :: reason = $reason")
        // The member leaves the room first (the server is told; the presenter closes it), then the view model finishes the page.
        if (!mRoomViewModel.isFinishing) return mRoomViewModel.exitRoom(reason)
        // Reached only once isFinishing is true. The activity is finished, then the exit is
        // reported. room_id and live_id are empty only when there are no arguments; a missing key
        // gives "0", as for open-live instances.
        activity?.finish()

        Analytics.get().track("/feature/live/fragment/finish_activity") {
            this["room_id"] = arguments?.getLong(ARG_ROOM_ID)?.toString() ?: ""
            this["live_id"] = arguments?.getLong(ARG_LIVE_ID)?.toString() ?: ""
            this["reason"] = reason
        }
    }

    private fun handleLiveStopped() {
        dismissDialogsWithClosed()
        if (!mRoomViewModel.isSelfOnRoomSeat()) {
            // Only users off the room seat see the toast. GlobalScope is not tied to this
            // fragment, so the toast is still posted if the fragment is destroyed right after
            // finishRoom.
            GlobalScope.launch(Dispatchers.Main) {
                ToastHelper.show("主播已结束直播")
            }
        }
        finishRoom("live stopped")
    }

    private fun hideLiveRoomError() {
        // Undoes showLiveRoomError. frameLayoutP's visibility also decides whether back press
        // finishes directly.
        mBinding.textView.text = null
        mBinding.frameLayoutP.visibility = View.GONE
    }

    /**
     * 隐藏直播间更多操作
     */
    private fun hideOperateFragment() {
        // Uses the same simpleName tag that showOperateFragment's replace uses. The container is
        // hidden through _binding?. so the call does nothing to the view if the binding is gone.
        val fragmentTag = LiveRoomOperateFragment::class.java.simpleName
        val fragment = childFragmentManager.findFragmentByTag(fragmentTag)
        if (fragment != null && fragment.isAdded) {
            childFragmentManager.beginTransaction().apply {
                remove(fragment)
                commitAllowingStateLoss()
            }
        }
        _binding?.frameLayoutG?.visibility = View.GONE
    }

    private fun initBackgroundImg() {
        mBinding.apply {
            // A plain color is the fallback. The roomBg collector clears the root background once
            // a non-blank url arrives.
            root.setBackgroundResource(R.color.live_room_background)
            frameLayoutP.setBackgroundResource(R.color.live_room_background)
        }
    }

    private fun initData() {
        // The elvis defaults apply only when arguments is null. A present bundle without the key
        // yields false for the flag and 0 for the mode.
        val isOpenLive = arguments?.getBoolean(ARG_IS_OPEN_LIVE) ?: false
        val mode = arguments?.getInt(ARG_MODE) ?: RoomType.FAMILY_THREE.value
        if (isOpenLive) {
            mRoomViewModel.openLiveRoom(mode, mExtBean, highPriorityMember)
        } else {
            val roomId = arguments?.getLong(ARG_ROOM_ID) ?: 0L
            val liveId = arguments?.getLong(ARG_LIVE_ID) ?: 0L
            val ext = arguments?.getSerializable(ARG_ENTER_ROOM_EXT) as? EnterRoomExt
            // API 33 added the typed getSerializable; older versions use the deprecated call with
            // a safe cast, so a wrong type yields null on both paths.
            val response = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getSerializable(ARG_ROOM_RESPONSE, OpenLiveResponse::class.java)
            } else {
                @Suppress("DEPRECATION") arguments?.getSerializable(ARG_ROOM_RESPONSE) as? OpenLiveResponse
            }
            // The watermark url is null if any part of the config chain is missing. roomResponse
            // is set only on this fresh-start path.
            mRoomViewModel.enterLiveRoom(
                mode, liveId, roomId, LiveRoomConfig2(
                    enterRoomExt = ext, extBean = mExtBean,
                    watermarkUrl = AppConfigHolder.getInstance().getSetting().modules?.live?.live_video_stage_left_watermark?.watermark_url,
                    roomResponse = response
                )
            )
        }
    }

    /**
     * Runs instead of initData when the fragment is recreated from saved state. It re-enters the
     * room from the same arguments but passes no roomResponse. Child modules are not re-added
     * here, because the FragmentManager restores them.
     */
    private fun initDataFromInstanceState() {
        val roomId = arguments?.getLong(ARG_ROOM_ID) ?: 0L
        val liveId = arguments?.getLong(ARG_LIVE_ID) ?: 0L
        val mode = arguments?.getInt(ARG_MODE) ?: 0
        LiveRoomLogTag.logTag.d(TAG, "on_background -> initDataFromInstanceState :: roomId = $roomId, liveId = $liveId, mode = $mode")
        // Open-live instances store no room id, so they read 0 here and do not re-enter.
        if (roomId <= 0L) {
            return
        }
        val ext = arguments?.getSerializable(ARG_ENTER_ROOM_EXT) as? EnterRoomExt
        mRoomViewModel.enterLiveRoom(
            mode, liveId, roomId, LiveRoomConfig2(
                enterRoomExt = ext, extBean = mExtBean,
                watermarkUrl = AppConfigHolder.getInstance().getSetting().modules?.live?.live_video_stage_left_watermark?.watermark_url
            )
        )
    }

    private fun initListener() {
        // While the error overlay is visible, back finishes the room directly. Otherwise the view
        // model decides through leaveRoomFromBack, which may emit the exit flows collected in
        // initViewModel.
        val backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!isActive || !isAdded) {
                    return
                }
                if (mBinding.frameLayoutP.visibility == View.VISIBLE) {
                    finishRoom("click back")
                } else {
                    mRoomViewModel.leaveRoomFromBack()
                }
            }

        }

        // Registering with viewLifecycleOwner removes the callback when the view is destroyed, so
        // a recreated view registers exactly one fresh callback.
        val activity = activity as? ComponentActivity
        activity?.apply {
            onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
        }
    }

    /**
     * Each module is added only when its tag is not already present. A Router lookup that returns
     * null or a non-Fragment is skipped silently. Every add is its own commit() transaction, so
     * this must run before state is saved, as it does from onCreateView.
     */
    private fun initModules() {
        val fragmentManager = childFragmentManager

        val mode = arguments?.getInt(ARG_MODE) ?: RoomType.FAMILY_THREE.value
        initStageView(mode)

        var fragment = fragmentManager.findFragmentByTag("LiveRoomTopFragment")
        if (fragment == null || !fragment.isAdded) {
            (Router.getFragment<Any>("/live/live_room_top_fragment") as? Fragment)?.apply {
                fragmentManager.beginTransaction().run {
                    add(R.id.roomTopContainer, this@apply, "LiveRoomTopFragment")
                    commit()
                }
            }
        }

        // The daily rank module is added only when the stored key_show_rank_entrance flag is true.
        val showRankEntranceInSession = KeyValueStore.get().getBoolean("key_show_rank_entrance")
        if (showRankEntranceInSession) {
            fragment = fragmentManager.findFragmentByTag("RoomDailyRankFragment")
            if (fragment == null || !fragment.isAdded) {
                fragmentManager.beginTransaction().apply {
                    add(R.id.dailyRankContainer, RoomDailyRankFragment(), "RoomDailyRankFragment")
                    commit()
                }
            }
        }

        fragment = fragmentManager.findFragmentByTag("ChatMsgFragment")
        if (fragment == null || !fragment.isAdded) {
            fragmentManager.beginTransaction().apply {
                add(R.id.chatMsgContainer, ChatMsgFragment(), "ChatMsgFragment")
                commit()
            }
        }

        fragment = fragmentManager.findFragmentByTag("LivePresenterTaskMakerFragment")
        if (fragment == null || !fragment.isAdded) {
            (Router.getFragment<Any>("/live/live_presenter_task") as? Fragment)?.apply {
                fragmentManager.beginTransaction().run {
                    add(R.id.presenterTaskMakerContainer, this@apply, "LivePresenterTaskMakerFragment")
                    commit()
                }
            }
        }
        fragment = fragmentManager.findFragmentByTag("LiveRoomInputFragment")
        if (fragment == null || !fragment.isAdded) {
            (Router.getFragment<Any>("/live/live_room_input_fragment") as? Fragment)?.apply {
                fragmentManager.beginTransaction().run {
                    add(R.id.roomInputContainer, this@apply, "LiveRoomInputFragment")
                    commit()
                }
            }
        }
        fragment = fragmentManager.findFragmentByTag("LiveTopEffectsFragment")
        if (fragment == null || !fragment.isAdded) {
            (Router.getFragment<Any>("/live/live_top_effects") as? Fragment)?.apply {
                fragmentManager.beginTransaction().run {
                    add(R.id.topEffectsContainer, this@apply, "LiveTopEffectsFragment")
                    commit()
                }
            }
        }
        fragment = fragmentManager.findFragmentByTag("LiveLordaNixFragment")
        if (fragment == null || !fragment.isAdded) {
            (Router.getFragment<Any>("/gift/gift_play_fragment") as? Fragment)?.apply {
                fragmentManager.beginTransaction().run {
                    add(R.id.lordaNixContainer, this@apply, "LiveLordaNixFragment")
                    commit()
                }
            }
        }
        fragment = fragmentManager.findFragmentByTag("LiveRelationFragment")
        if (fragment == null || !fragment.isAdded) {
            (Router.getFragment<Any>("/live/live_relationship") as? Fragment)?.apply {
                fragmentManager.beginTransaction().run {
                    add(R.id.relationContainer, this@apply, "LiveRelationFragment")
                    commit()
                }
            }
        }
        // Added without a tag check. initModules runs only when savedInstanceState is null, which
        // keeps the restore path from adding it again.
        fragmentManager.beginTransaction().apply {
            add(R.id.sideEffectsContainer, LiveSideEffectsFragment(), LiveSideEffectsFragment::class.java.simpleName)
            commit()
        }
        fragment = fragmentManager.findFragmentByTag("LiveTopMsgFragment")
        if (fragment == null || !fragment.isAdded) {
            (Router.getFragment<Any>("/live/live_top_msg") as? Fragment)?.apply {
                fragmentManager.beginTransaction().run {
                    add(R.id.topMsgContainer, this@apply, "LiveTopMsgFragment")
                    commit()
                }
            }
        }
        fragment = fragmentManager.findFragmentByTag("LiveSingleTeamFragment")
        if (fragment == null || !fragment.isAdded) {
            (Router.getFragment<Any>("/live/live_single_team") as? Fragment)?.apply {
                fragmentManager.beginTransaction().run {
                    add(R.id.singleTeamContainer, this@apply, "LiveSingleTeamFragment")
                    commit()
                }
            }
        }

        fragment = fragmentManager.findFragmentByTag("RoomWealthLevelEffectFragment")
        if (fragment == null || !fragment.isAdded) {
            (Router.getFragment<Any>("/live/wealth_level_effect_fragment") as? Fragment)?.apply {
                fragmentManager.beginTransaction().run {
                    add(R.id.wealthLevelEffectContainer, this@apply, "RoomWealthLevelEffectFragment")
                    commit()
                }
            }
        }
        fragment = fragmentManager.findFragmentByTag("LivePridaViaFragment")
        if (fragment == null || !fragment.isAdded) {
            (Router.getFragment<Any>("/live/live_enter_room_effect") as? Fragment)?.apply {
                fragmentManager.beginTransaction().run {
                    add(R.id.pridaViaContainer, this@apply, "LivePridaViaFragment")
                    commit()
                }
            }
        }

        fragment = fragmentManager.findFragmentByTag("LiveDorroTiaEffectFragment")
        if (fragment == null || !fragment.isAdded) {
            (Router.getFragment<Any>("/live/live_friend_level_effect") as? Fragment)?.apply {
                fragmentManager.beginTransaction().run {
                    add(R.id.dorroTiaEffectContainer, this@apply, "LiveDorroTiaEffectFragment")
                    commit()
                }
            }
        }

        // This tag is the fully qualified class name, not the simpleName used elsewhere, and the
        // lookup uses the same form.
        fragment = fragmentManager.findFragmentByTag(EffectContainerFragment::class.java.name)
        if (fragment == null || !fragment.isAdded) {
            fragmentManager.beginTransaction().apply {
                add(R.id.effectContainer, EffectContainerFragment(), EffectContainerFragment::class.java.name)
                commit()
            }
        }

        fragment = fragmentManager.findFragmentByTag("LivePresenterTaskFloatingFragment")
        if (fragment == null || !fragment.isAdded) {
            (Router.getFragment<Any>("/live/presenter_task_header_floating") as? Fragment)?.apply {
                fragmentManager.beginTransaction().run {
                    add(R.id.presenterTaskFloatingContainer, this@apply, "LivePresenterTaskFloatingFragment")
                    commit()
                }
            }
        }
        fragment = fragmentManager.findFragmentByTag("QuadaDexButtonFragment")
        if (fragment == null || !fragment.isAdded) {
            (Router.getFragment<Any>("/live/daily_honor_button_fragment") as? Fragment)?.apply {
                fragmentManager.beginTransaction().run {
                    add(R.id.quadaDexButtonContainer, this@apply, "QuadaDexButtonFragment")
                    commit()
                }
            }
        }
        // Here the local fragment variable is reassigned to the new instance before being added
        // under the simpleName tag.
        val tag = LiveAnniversaryFragment::class.java.simpleName
        fragment = fragmentManager.findFragmentByTag(tag)
        if (fragment == null || !fragment.isAdded) {
            fragment = LiveAnniversaryFragment()
            fragmentManager.beginTransaction().apply {
                add(R.id.anniversaryContainer, fragment, tag)
                commit()
            }
        }
    }

    private fun initStageView(mode: Int) {
        LiveRoomLogTag.logTag.i(TAG, "initStageView :: mode = $mode")
        // The mode is only logged. The stage tag "LiveRoomStageFragment" is also searched by
        // dismissDialogsWithClosed and replaced on picture-in-picture changes.
        val fragmentManager = childFragmentManager

        val fragment = fragmentManager.findFragmentByTag("LiveRoomStageFragment")
        if (fragment == null || !fragment.isAdded) {
            (Router.getFragment<Any>("/live/relation_stage_fragment") as? Fragment)?.apply {
                fragmentManager.beginTransaction().run {
                    add(R.id.stageContainer, this@apply, "LiveRoomStageFragment")
                    commit()
                }
            }
        }
    }

    private fun initView() {
        // The background is set before the collectors start, so an early roomBg value clears the
        // color rather than being overwritten by it.
        initBackgroundImg()
        initViewModel()
        initListener()
    }

    private fun initViewModel() {
        // launchWhenCreated runs the block while the fragment lifecycle is at least CREATED and
        // suspends it otherwise. Each child launch runs on its own, and with collectLatest a new
        // value cancels the handler still running for the previous one.
        lifecycleScope.launchWhenCreated {

            launch {
                // roomState is only logged here. onResume reads its current value for the pay
                // scene mode.
                mRoomViewModel.roomState.collectLatest {
                    if (it != null) {
                        LiveRoomLogTag.logTag.i(TAG, "roomState = $it")
                    }
                }
            }

            launch {
                // Only a non-blank url clears the root background. Null or blank values leave the
                // color from initBackgroundImg.
                mRoomViewModel.roomBg.collectLatest {
                    it?.takeIf { url -> !url.isBlankOrNull() }?.let {
                        mBinding.root.background = null
                    }
                }
            }

            launch {
                // The fragment is removed only when the tag holds a LiveRoomCalteDexFragment. Any
                // other or missing fragment leaves the manager untouched.
                LiveRoomEventCenter.event(LiveRoomEventCenter.HIDE_FLOAT_SCREEN_EVENT).collectLatest {
                    val fragment = childFragmentManager.findFragmentByTag("LiveCalteDexFragment")
                    if (fragment is LiveRoomCalteDexFragment) {
                        childFragmentManager.beginTransaction().apply {
                            remove(fragment)
                            commit()
                        }
                    }
                }
            }

            launch {
                LiveRoomEventCenter.event(LiveRoomEventCenter.SHOW_FLOAT_SCREEN_EVENT).collectLatest {
                    // The payload must carry room_id and live_id as Long and room_mode as Int; the
                    // casts throw on any other type.
                    addCalteDexFragment(it["room_id"] as Long, it["live_id"] as Long, it["room_mode"] as Int)
                }
            }

            launch {
                // A non-null value starts a game, and a null one means the game ended, so its
                // fragment is removed and the hidden frames are shown again.
                mRoomViewModel.gameStartLiveData.collectLatest {
                    if (it != null) {
                        addGameFragment(it.gameId, it.gameRoomId, it.gameId, it.gameRoomId, it.gameRoomId)
                    } else {
                        removeGameFragment()
                    }
                }
            }

            launch {
                // Only true opens the dialog; false and null are ignored.
                mRoomOperateViewModel.noFaceTipStatusLiveData.collectLatest { status ->
                    if (status == true) {
                        showNoFaceTipDialog()
                    }
                }
            }

            launch {
                // Every stop event dismisses the open dialogs before finishRoom runs.
                mRoomViewModel.liveStoppedFlow.collectLatest {
                    handleLiveStopped()
                }
            }

            // Each emitted reason string is passed to finishRoom.
            launch { mRoomViewModel.finishActivityFlow.collect { finishRoom(it) } }

            launch {
                // A null message does not hide the overlay. Only openRoomAuthLiveData emitting
                // true hides it.
                mRoomViewModel.liveRoomError.collectLatest { msg ->
                    if (msg != null) {
                        showLiveRoomError(msg)
                    }
                }
            }

            launch {
                // Every emitted list builds a new operate panel that replaces the current one.
                mRoomOperateViewModel.roomOperatesFlow.collectLatest { operate ->
                    showOperateFragment(operate)
                }
            }

            launch {
                // Empty urls are filtered here and again inside addFemaleTaskFragment.
                mRoomViewModel.femaleTaskUrlFlow.collectLatest { url ->
                    if (!url.isNullOrEmpty()) {
                        addFemaleTaskFragment(url)
                    }
                }
            }

            launch {
                // Any dispatcher event hides the operate panel, whatever its payload.
                RoomOperateViewEventDispatcher.operateEventFlow.collectLatest {
                    hideOperateFragment()
                }
            }

            launch {
                mRoomViewModel.faceStatusEventData.collectLatest { faceStatusEvent ->
                    if (faceStatusEvent != null) {
                        mFaceStatusViewModel.setInitState(faceStatusEvent)
                    }
                }
            }

            launch {
                // The face permission check runs only when video is tracked and the no-face dialog
                // is not already showing.
                mRoomOperateViewModel.hasVideoTracked.collectLatest { hasVideo ->
                    if (hasVideo && !isShowNoFaceTipDialog) {
                        mRoomOperateViewModel.checkFacePermission(false)
                    }
                }
            }

            launch {
                // The source reaches postAutoBellaVexEvent, which acts at most once until
                // onNewIntent clears its guard.
                mRoomViewModel.approveMicSource.collectLatest {
                    postAutoBellaVexEvent(it)
                }
            }

            launch {
                mRoomViewModel.faceStatusLiveData.collectLatest { faceStatusEvent ->
                    if (faceStatusEvent != null) {
                        mFaceStatusViewModel.setFaceStatus(faceStatusEvent)
                    }
                }
            }

            launch {
                mRoomViewModel.faceBlurLiveData.collectLatest { faceBlurEvent ->
                    if (faceBlurEvent != null) {
                        mFaceStatusViewModel.setFaceBlurring(faceBlurEvent)
                    }
                }
            }

            launch {
                // The dialog is shown only if its tag is not already present in the manager chosen
                // by friendDialogFragmentManager.
                mRoomViewModel.addFriendToPresenter.collectLatest {
                    if (it != null && friendDialogFragmentManager.findFragmentByTag(AddFriendSwipeDialog2.TAG) == null) {
                        AddFriendSwipeDialog2(messageSwipe = it, fromPage = "90000003")
                                .show(friendDialogFragmentManager, AddFriendSwipeDialog2.TAG)
                    }
                }
            }

            launch { collectCameraPermission() }
            launch { webDialogCollector() }
            launch { gameStartCollector() }
            launch { addFriendCollector() }
            launch { collectLiveDispatcher() }

            launch {
                mViewModel.gameStart.collectLatest {
                    addGameFragment(null, null, it.gameId, null, null)
                }
            }

            launch {
                mViewModel.showDailyElementTaskComplete.collectLatest {
                    if (it != null) {
                        LiveRoomFragmentHelper.showDailyElementTaskDialog(it)
                    }
                }
            }

            launch {
                // Every room info emission pushes the room mode to the pay scene route.
                mViewModel.roomInfoFlow.collectLatest {
                    setPaySceneMode(it.mode)
                }
            }

            launch {
                // Each exit request goes through showExitRoomDialog, which may finish at once or
                // ask first.
                mRoomViewModel.roomExitFlow.collectLatest {
                    showExitRoomDialog(it)
                }
            }

            launch {
                // filterNotNull drops null tips, so only real LeaveMicInfo values reach the
                // dialog.
                mRoomViewModel.leaveMicTip.filterNotNull().collectLatest {
                    showLeaveMicDialog(it)
                }
            }

            launch {
                // Only a true value hides the error overlay; false leaves it as it is.
                mRoomViewModel.openRoomAuthLiveData.collectLatest {
                    if (it) {
                        hideLiveRoomError()
                    }
                }
            }
        }
    }

    /**
     * 下麦并退出直播间
     */
    private fun leaveMicAndFinish(info: ExitRoomInfo, event: String) {
        // leaveMic is requested synchronously. finishRoom is then queued on lifecycleScope, so it
        // never runs if the fragment is already destroyed.
        mRoomViewModel.leaveMic()
        lifecycleScope.launch {
            finishRoom(event)
        }
    }

    /**
     * 自动上麦
     */
    private fun postAutoBellaVexEvent(source: String?) {
        LiveRoomLogTag.logTag.i(TAG, "apply_mic -> postAutoBellaVexEvent :: mCheckedAutoMic = $mCheckedAutoMic, source = $source")
        // A blank source or an already consumed guard ends the call. A user on the room seat is
        // also skipped, and in that case the guard stays unset.
        if (mCheckedAutoMic || source.isBlankOrNull()) return
        if (mRoomViewModel.isSelfOnRoomSeat()) {
            return
        }
        // The guard is set before the coroutine starts, so an emission arriving while autoBellaVex
        // is suspended does not start a second request.
        mCheckedAutoMic = true

        lifecycleScope.launch {
            val currentRoom = mRoomViewModel.getCurrentRoom()
            // requireNotNull's message lambda is inlined, so return@launch leaves the coroutine
            // when there is no current room. The guard stays set in that case.
            requireNotNull(currentRoom, {
                return@launch
            })
            // Suspends for the request. A non-null result is shown as a red packet on the main
            // thread.
            val showRedPacketBean = mViewModel.requestAutoBellaVex(currentRoom.roomId, currentRoom.liveId, currentRoom.mode, source)

            if (showRedPacketBean != null) {
                withContext(Dispatchers.Main) {
                    LiveRoomFragmentHelper.showRedPacket(currentRoom, showRedPacketBean)
                }
            }
        }
    }

    /**
     * 移除游戏Fragment
     */
    internal fun removeGameFragment() {
        // Does nothing unless the fragment passes isActive and is added. GameModule.release also
        // runs in onDestroy.
        if (!isActive || !isAdded) {
            return
        }
        GameModule.release()

        // Restores the frames, then removes the game child only if one exists under the
        // "LiveRoomGameFragment" tag.
        mBinding.frameLayoutH.visibility = View.VISIBLE
        mBinding.frameLayoutL.visibility = View.VISIBLE

        val fragmentManager = childFragmentManager
        val fragment = fragmentManager.findFragmentByTag("LiveRoomGameFragment")
        if (fragment != null && fragment.isAdded) {
            fragmentManager.beginTransaction().apply {
                remove(fragment)
                commit()
            }
        }
    }

    private fun setPaySceneMode(mode: Int) {
        // Navigates to the pay route with the room mode. It is called from the room info collector
        // and from onResume.
        Router.build("/pay/sensors/set_scene_event").addParam("mode", mode).navigation()
    }

    /**
     * 显示退出房间弹框
     */
    private fun showExitRoomDialog(info: ExitRoomInfo) {
        // In a game, confirming closes the game using the ids currently in gameStartLiveData; the
        // user does not leave the room. Cancel does nothing.
        if (info.isInGame) {
            val dialog = UiKitTextHintDialog(requireContext())
                    .bodyText(info.title)
                    .positiveButton(getStringForFragment(this@RelationRoomFragment, R.string.confirm))
                    .nativeButton(getStringForFragment(this@RelationRoomFragment, R.string.cancel))
                    .setHintDialogListener(object : UiKitTextHintDialog.Listener {
                        override fun onPositiveButtonClick(customTextHintDialog: UiKitTextHintDialog) {
                            mRoomViewModel.closeGame(mRoomViewModel.gameStartLiveData.value?.gameId, mRoomViewModel.gameStartLiveData.value?.gameRoomId)
                        }

                        override fun onNegativeButtonClick(customTextHintDialog: UiKitTextHintDialog) {
                        }
                    })
            dialog.show()
            return
        }
        // With canFinish and no title, the user exits with no dialog. Seated audio users leave the
        // mic first, using the same condition as closeAndQuit.
        if (info.canFinish && info.title.isBlankOrNull()) {
            // 直接退出
            if ((!mRoomViewModel.isSelfOnRoomSeat() || mRoomViewModel.getCurrentRoom()?.isHallRoom() == true)
                && mRoomViewModel.isSelfOnAudioSeat()
            ) {
                leaveMicAndFinish(info, "exitDialog-noMessage-onStage")
            } else {
                finishRoom("exitDialog-noMessage")
            }
            return
        }
        // A dialog is only shown while resumed; requests that arrive at other times are dropped.
        if (!isResumed) return
        // The role comes from the first check that passes, in order: room seat, presenter, video
        // seat, then none.
        val mode = when {
            mRoomViewModel.isSelfOnRoomSeat() -> {
                LiveRole.PRESENTER
            }
            mRoomViewModel.isCurrentUserPresenter() -> {
                LiveRole.GUEST
            }
            mRoomViewModel.isSelfOnVideoSeat() -> {
                LiveRole.MIC_AUDIENCE
            }
            else -> {
                LiveRole.NONE
            }
        }
        val roomMode = mRoomViewModel.getCurrentRoom()?.mode
        // For example, a role value of PRESENTER in room mode 3 gives
        // "PRESENTER_3_exitRoom/RelationRoomFragment"; a missing room gives mode 0.
        val exitRoomTag = "${mode}_${roomMode ?: 0}_exitRoom/$TAG"
        // While a game is running and the content is non-blank, LiveRoomCloseDialog asks instead,
        // and closeAndQuit runs only when it reports exit.
        if (mRoomViewModel.isGameStarted.value == true && !info.content.isBlankOrNull()) {
            LiveRoomCloseDialog.show(
                    childFragmentManager, info.title, info.content
            ) { exit ->
                if (exit) {
                    closeAndQuit(info)
                }
            }
        } else {
            val dialog = UiKitTextHintDialog(requireContext())
                    .bodyText(info.title)
            if (!info.content.isBlankOrNull()) {
                dialog.contentText(info.content ?: "")
                dialog.bodyTextGravity(Gravity.CENTER)
            }
            dialog.positiveButton(getStringForFragment(this@RelationRoomFragment, R.string.ok))
                    .nativeButton(getStringForFragment(this@RelationRoomFragment, R.string.cancel))
                    .setLogParams(exitRoomTag)
                    .setHintDialogListener(object : UiKitTextHintDialog.Listener {
                        override fun onPositiveButtonClick(customTextHintDialog: UiKitTextHintDialog) {
                            closeAndQuit(info)
                        }

                        override fun onNegativeButtonClick(customTextHintDialog: UiKitTextHintDialog) {
                        }
                    })
            dialog.show()
            // Only when content is present is its text view restyled to 16sp with a fixed color,
            // after show().
            if (!info.content.isBlankOrNull()) {
                dialog.getContentTextView().apply {
                    textSize = 16f
                    setTextColor(Color.parseColor("#FE6666"))
                }
            }
        }
    }

    /**
     * 显示直播间下麦弹框
     */
    private fun showLeaveMicDialog(info: LeaveMicInfo) {
        // Shown only while resumed. Confirming calls leaveMic without a target, and cancel does
        // nothing.
        if (!isResumed) return
        UiKitTextHintDialog(requireContext())
                .bodyText(info.title)
                .positiveButton("OK")
                .nativeButton("Cancel")
                .setHintDialogListener(object : UiKitTextHintDialog.Listener {
                    override fun onPositiveButtonClick(customTextHintDialog: UiKitTextHintDialog) {
                        mRoomViewModel.leaveMic()
                    }

                    override fun onNegativeButtonClick(customTextHintDialog: UiKitTextHintDialog) {
                    }
                })
                .show()
    }

    private fun showLiveRoomError(msg: String) {
        // Showing the overlay also switches back press to finish the room directly.
        mBinding.textView.text = msg
        mBinding.frameLayoutP.visibility = View.VISIBLE
    }

    /**
     * 显示NoFaceTip弹窗
     */
    private fun showNoFaceTipDialog() {
        // Uses whatever activity AppContextHolder reports as current, not this fragment's
        // activity. Without an AppCompatActivity, nothing is shown and the flag stays false.
        val resumedActivity = AppContextHolder.currentActivity() ?: return
        if (resumedActivity !is AppCompatActivity) return
        val dialog = LiveNoFaceTipDialog(resumedActivity).apply {
            show()
        }
        dialog.setOnDismissListener {
            isShowNoFaceTipDialog = false
        }
        dialog.setListener(object : LiveNoFaceTipDialog.CountdownListener {
            override fun onTimeout() {
                mRoomViewModel.onNoFaceTipTimeout()
            }

            override fun onCancelled() {
                mRoomViewModel.onNoFaceTipCancelled()
            }
        })
        // The flag is set only after show() and the listeners are wired. The dismiss listener
        // resets it.
        isShowNoFaceTipDialog = true
    }

    /**
     * 显示直播间更多操作
     */
    private fun showOperateFragment(operates: List<RoomOperateBean>) {
        _binding?.frameLayoutG?.visibility = View.VISIBLE

        val fragment = LiveRoomOperateFragment()
        fragment.arguments = Bundle().apply {
            // putParcelableArrayList needs an ArrayList, so the list is copied. replace under the
            // simpleName tag keeps a single panel that hideOperateFragment can find.
            val list = ArrayList<RoomOperateBean>()
            list.addAll(operates)
            putParcelableArrayList("room_operates", list)
        }
        childFragmentManager.beginTransaction().apply {
            replace(R.id.operateContainer, fragment, LiveRoomOperateFragment::class.java.simpleName)
            commitAllowingStateLoss()
        }
    }

    private fun updateRecommendRoom() {
        // Called from onDestroy while the view model still holds the current room. With no room,
        // nothing is sent.
        val room = mRoomViewModel.getCurrentRoom() ?: return

        LiveRoomLogTag.logTag.i(TAG, "updateRecommendRoom :: roomId = ${room.roomId}, liveId = ${room.liveId}, mode = ${room.mode}")
        // Sends the room's ids and mode, plus the fromWhoId of the entry ext as follow, to the
        // live tab route.
        Router.call(
            "/live_tab/update_recommend_room",
            "room_id" to room.roomId,
            "live_id" to room.liveId,
            "mode" to room.mode,
            "follow" to mRoomViewModel.getEnterRoomExt()?.fromWhoId
        )
    }

    fun leaveMic(targetId: String) {
        // Leaves the mic for the given target id; the dialog path calls the no-argument leaveMic
        // instead.
        mRoomViewModel.leaveMic(targetId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra tracking values are bound from onCreate until onDestroy unbinds them.
        ExtraTracker.bind(ExtraTracker.create())
        // Paired with the unregister call in onDestroy. The sticky room-info event may be
        // delivered right here during registration.
        EventBusHelper.register(this)
        // Recursive registration means fragments nested inside child fragments also go through the
        // picture-in-picture removal check.
        childFragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, true)
    }

    /**
     * While inPip is true, any attached fragment other than the two video frame types is removed
     * from its own parent manager. For example, a member card dialog attached during
     * picture-in-picture is removed at once.
     */
    private val fragmentLifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
            super.onFragmentAttached(fm, f, context)
            LiveRoomLogTag.logTag.d(TAG, "Fragment attached: ${f.javaClass.simpleName}")
            val permit = f is RoomVideoPipFrameFragment || f is RoomVideoFrameFragment
            if (inPip && !permit) {
                f.parentFragmentManager.beginTransaction()
                        .remove(f)
                        .commitAllowingStateLoss()
            }
        }

        override fun onFragmentDetached(
                fm: FragmentManager,
                f: Fragment
        ) {
            super.onFragmentDetached(fm, f)
            LiveRoomLogTag.logTag.d(TAG, "Fragment detached: ${f.javaClass.simpleName}")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reuses an existing binding. A fresh start loads the room and adds modules, while a
        // restore only re-enters the room because the children come back from saved state.
        if (_binding == null) {
            _binding = LiveRoomPanelBinding.inflate(inflater, container, false)
        }
        if (savedInstanceState == null) {
            initData()
            initModules()
        } else {
            initDataFromInstanceState()
        }
        return _binding?.root
    }

    override fun onDestroy() {
        // The callbacks are unregistered first, so the teardown below no longer triggers
        // picture-in-picture removals.
        childFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks)
        // Runs before the static room fields are cleared and the game is released, while the view
        // model still has the current room.
        updateRecommendRoom()
        ExtraTracker.bind(null)
        super.onDestroy()
        EventBusHelper.unregister(this)
        mHandle?.removeCallbacksAndMessages(null)
        mHandle = null
        // Clears the shared launcher state, so the next room starts unminimized with no saved
        // config or room.
        RoomLauncher.roomConfig = null
        RoomLauncher.currentRoom = null
        RoomLauncher.minimized = false
        GiftAnimator.reset()

        //移除游戏
        GameModule.release()
    }

    fun onNewIntent(roomId: Long, liveId: Long, mode: Int, ext: EnterRoomExt? = null, openLiveResponse: OpenLiveResponse? = null) {
        LiveRoomLogTag.logTag.i(TAG, "onNewIntent :: roomId = $roomId, liveId = $liveId, mode = $mode")
        if (!isActive) return

        val currentRoom = mRoomViewModel.getCurrentRoom()
        // Counts as the same room only with an existing room, no openLiveResponse, a positive id
        // and matching id and mode. For example, current room 100 in mode 3 and an intent for 100
        // in mode 3 with no response qualifies; any other intent does nothing here.
        val enterSameRoom = currentRoom != null && openLiveResponse == null && roomId > 0L && currentRoom.roomId == roomId && currentRoom.mode == mode
        if (enterSameRoom) {
            // Clears the one-shot guard so postAutoBellaVexEvent can run again for this entry.
            mCheckedAutoMic = false
            postAutoBellaVexEvent(ext?.source)
        }
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        // Pip exit
        if (pipExit) return
        // inPip is updated before the transaction below, so on entry the new frame passes the
        // attach check, and on exit the new stage is not removed.
        inPip = isInPictureInPictureMode
        RoomLauncher.minimized = isInPictureInPictureMode
        LiveRoomLogTag.logTag.i(TAG, "onPictureInPictureModeChanged :: isInPictureInPictureMode = $isInPictureInPictureMode")

        // The tracker is told only when a current room exists, using its ids as strings.
        val currentRoom = mRoomViewModel.getCurrentRoom()
        if (currentRoom != null) {
            LivePipTracker.onPipModeChanged(currentRoom.roomId.toString(), currentRoom.liveId.toString(), isInPictureInPictureMode)
        }

        mBinding.frameSlotE.visibility = if (isInPictureInPictureMode) View.VISIBLE else View.GONE
        val fragmentManager = childFragmentManager
        // One transaction removes both the old frame and the old stage, then adds the one for the
        // new mode. This way the stage and the picture-in-picture frame are never attached
        // together.
        fragmentManager.beginTransaction().apply {
            listOf("RoomVideoPipFragment", "LiveRoomStageFragment").forEach { tag ->
                val fragment = fragmentManager.findFragmentByTag(tag)
                if (fragment != null) {
                    remove(fragment)
                }
            }

            if (isInPictureInPictureMode) {
                val pipFragment = RoomVideoPipFrameFragment()
                add(R.id.pipContainer, pipFragment, "RoomVideoPipFragment")
            } else {
                // Leaving picture-in-picture adds a new stage instance from Router. If Router
                // returns no Fragment, the stage container stays empty.
                val stageFragment = Router.getFragment<Any>("/live/relation_stage_fragment")
                        as? Fragment
                stageFragment?.apply {
                    add(R.id.stageContainer, this, "LiveRoomStageFragment")
                }
            }

            commit()
        }
    }

    override fun onResume() {
        super.onResume()
        // Only a resume that follows onSaveInstanceState reports foreground, and the flag is
        // cleared so it happens once.
        if (isExecuteOnSaveInstanceState) {
            mRoomViewModel.updateForegroundState(true)
            isExecuteOnSaveInstanceState = false
        }
        // The pay scene mode is re-sent on every resume whenever a room state is held.
        mRoomViewModel.roomState.value?.apply {
            setPaySceneMode(mode)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The presenter id saved here is read back in onViewStateRestored and passed to
        // restoreState.
        val presenterId = mRoomViewModel.getPresenter().id
        outState.putString("room_presenter_id", presenterId)
        super.onSaveInstanceState(outState)
        isExecuteOnSaveInstanceState = true
        LiveRoomLogTag.logTag.i(TAG, "exit_api -> onSaveInstanceState :: false, isPip = ${RoomLauncher.minimized}")
        // Background state is not reported while minimized to picture-in-picture, so the room
        // keeps acting as foreground there.
        if (!RoomLauncher.minimized) {
            mRoomViewModel.updateForegroundState(false)
        }
    }

    override fun onStop() {
        super.onStop()

        // When stopped during picture-in-picture, pipExit freezes later mode callbacks and the
        // room is left through leaveRoomFromBack.
        if (inPip) {
            LiveRoomLogTag.logTag.d(TAG, "onStop :: pipExit")
            pipExit = true
            mRoomViewModel.leaveRoomFromBack()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Posts EventScrollRoom(false) to EventBus subscribers once the view exists.
        EventBusHelper.post(EventScrollRoom(false))

        // Pads the left, right and bottom system-bar insets but not the top. The insets are
        // returned unchanged, so children still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(mBinding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            insets
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        // The presenter id is read before super restores the views. restoreState runs only while
        // an activity is attached.
        val presenterId = savedInstanceState?.getString("room_presenter_id")
        super.onViewStateRestored(savedInstanceState)
        activity?.also {
            mRoomViewModel.restoreState(it, presenterId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveSoftKeyEvent(event: EventSoftKey) {
        // Does nothing unless the fragment passes isActive and is added.
        if (!isActive || !isAdded) return

        val inputFrame = mBinding.frameLayoutY
        inputFrame.setBackgroundResource(if (event.up) R.color.live_room_soft_key else 0)
        val layoutParams = inputFrame.layoutParams as ConstraintLayout.LayoutParams
        // With the keyboard up, the input frame moves up by 240dp and gets a colored background.
        // With it down, the top margin returns to 5dp and the background is removed.
        layoutParams.topMargin = if (event.up) (-240).dp else 5.dp
        // A reported height of 0 or less falls back to 280dp. For example, keyboard up with height
        // 0 gives a bottom margin of 280dp plus 50dp, which is 330dp.
        val maxHeight = if (event.keyBoardHeight > 0) event.keyBoardHeight else 280.dp
        layoutParams.bottomMargin = if (event.up) maxHeight + 50.dp else 50.dp
        inputFrame.layoutParams = layoutParams

        // frameLayoutW is raised to elevation 10 while the keyboard is up and lowered to 0 when it
        // goes down.
        mBinding.frameLayoutW.elevation = if (event.up) 10f else 0f
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun receiveUpdateRoomInfoEvent(event: EventUpdateRoomInfo) {
        // Sticky delivery can arrive during registration in onCreate, before the fragment is
        // active, and such a call returns here without changes.
        if (!isActive || !isAdded) return

        val room = mRoomViewModel.getCurrentRoom()
        Analytics.get().track("/feature/live/apply_mic/update_room_event") {
            this["event"] = event
            this["room"] = room ?: ""
        }
        // If the event is for the current live, the held room is refreshed. Otherwise a room built
        // from the event's mode and ids, with empty strings elsewhere, is passed along with the
        // event's delay.
        if (room != null && room.liveId == event.liveId) {
            mViewModel.updateRoom(room)
        } else {
            mViewModel.updateRoom(
                    LiveRoom(event.mode, event.liveId, event.roomId, "", "", ""),
                    event.delayDuration
            )
        }
        // The sticky copy is removed after handling, so a later registration does not receive the
        // event again.
        EventBusHelper.removeStickyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showLiveMemberCard(event: EventShowLiveMemberCard) {
        LiveRoomLogTag.logTag.d(TAG, "event showLiveMemberCard targetId = ${event.targetId}")
        // The card dialog goes into this fragment's child manager, with no active check first.
        LiveMemberCardDialog.show(event.targetId, fgManager = childFragmentManager)
    }
}
