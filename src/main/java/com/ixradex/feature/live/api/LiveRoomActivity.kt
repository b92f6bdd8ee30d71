/*
 * Hosts a live room screen in an activity. The companion decides whether a room may be entered and
 * launches this page, or its picture-in-picture subclass when PipSwitch is enabled, with the room
 * data packed into intent extras. onCreate hands those extras to initRoomModule, which adds one
 * room fragment chosen by mode under a single fixed tag. onNewIntent either swaps that fragment
 * when the room id differs, or passes the new extras to the current fragment. Room state is read
 * from LiveRoomApi, and onDestroy reports the exit, opens the appraise dialog for the last live id
 * and resets shared caches.
 */
package com.ixradex.feature.live.api

import app.logging2.AppLogger as AppLoggerProvider
import livecore.R
import livebinding.LiveRoomBinding
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import app.i18n.ResourceHelper
import app.live.room.Toggle
import app.marker.ComponentMarker
import app.module.ModuleLoader
import app.router.RouteInfo
import app.chat.medal.ChatMsgMedalUtil
import account2.AccountFacade
import com.ixradex.feature.live.room.Angel7RoomFragment
import com.ixradex.feature.live.room.LiveRoomFragment
import com.ixradex.feature.live.room.MatchmakingRoomFragment
import com.ixradex.feature.live.room.RelationRoomFragment
import com.ixradex.feature.live.room.RoomLauncher
import com.obrovan.base.analysis.event.AlsScreen
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import com.obrovan.data.live.bean.EnterRoomExt
import com.obrovan.data.live.bean.LiveRoom
import com.obrovan.data.live.datasource.server.response.OpenLiveResponse
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import com.opensource.svgaplayer.SVGAModule
import config.AppConfig
import utils.LifecycleUtils
import live.invite.LiveInviteHelper
import liveevent.RoomModeEvent
import analytics.Analytics
import pipswitch.PipSwitch
import ui.statusbar.applyStatusBar
import eventbus.EventBusHelper
import storage.KeyValueStore
import app.storage.AppContextHolder
import codec.StringCodec
import toast.ToastHelper
import router.Router
import room.RoomType

@ComponentMarker
open class LiveRoomActivity : AppCompatActivity(), AlsScreen {

    /**
     * Set in onCreate before the view is used; getBinding throws if it is called before onCreate
     * has run.
     */
    private lateinit var binding: LiveRoomBinding
    fun getBinding(): LiveRoomBinding = binding
    /**
     * Room type value taken from the latest intent; it stays 0 until initRoomModule or onNewIntent
     * sets it, and getScreenName switches on it.
     */
    var mode = 0
    /**
     * Fragment this instance added itself; onNewIntent removes it or forwards to it. It stays null
     * when initRoomModule returns early because a fragment with the tag already exists.
     */
    private var currentFragment: BaseLiveContainerFragment? = null
    companion object {
        private val TAG: String = LiveRoomActivity::class.java.simpleName
        /**
         * Key-value flag that both initData and onDestroy set to false.
         */
        private const val CLEAR_CACHE_SWITCH: String = "angel_room_clear_screen_switch"

        /**
         * 判断是否可以进入房间，不能进入时弹出提示并返回false
         */
        fun canEnterRoom(context: Context, roomId: Long, ext: EnterRoomExt?): Boolean {
            // With no current room, currentRoom?.roomId is null, so even roomId 0 takes the
            // different-room branch below.
            val currentRoom = LiveRoomApi.getCurrentRoom()
            //进入相同房间
            if (roomId == currentRoom?.roomId) {
                //有相同房间id
                if (roomId > 0) {
                    // A missing ext or source counts as an empty source, so a same-room entry is
                    // refused only for an explicit conversation source.
                    val source = ext?.source ?: ""
                    if (source == "conversation") {
                        ToastHelper.show(ResourceHelper.getStringForContext(context, R.string.als_tips_same_room_no_enter))
                        return false
                    }
                }
            } else {
                //进入不同房间
                val startRoomIgnoreMic = ext?.startRoomIgnoreMic ?: false
                if (startRoomIgnoreMic) {
                    //不需要排麦
                    var startHomeLiveRoomActivity: LiveRoomActivity? = AppContextHolder.getActivity(LiveRoomPipActivity::class.java)
                    if (startHomeLiveRoomActivity == null) {
                        //没有画中画页面时查找普通直播间页面
                        startHomeLiveRoomActivity = AppContextHolder.getActivity(LiveRoomActivity::class.java)
                    }
                    if (startHomeLiveRoomActivity != null) {
                        if (StringCodec.encode("${(startHomeLiveRoomActivity.getCurrentRoom()?.roomId ?: 0L)}") == AccountFacade.getToken()) {
                            //禁止进入其他房间
                            ToastHelper.show(ResourceHelper.getStringForContext(context, R.string.als_live_room_enter_room_forbid_tips))
                            return false
                        }
                    }
                } else {
                    // Without ignore-mic, entry is refused only when a room is joined but
                    // LiveRoomApi reports it inactive; when no room is joined, this check always
                    // passes.
                    if (LiveRoomApi.isInRoom()) {
                        //看了房
                        if (!LiveRoomApi.isRoomActive()) {
                            ToastHelper.show(ResourceHelper.getStringForContext(context, R.string.als_live_room_enter_room_forbid_tips))
                            return false
                        }
                    }
                }
            }
            // Every allowed path reaches this step: while a room is active, the picture-in-picture
            // page leaves the mic on its fragment and closes before the new room starts. A plain
            // LiveRoomActivity is not closed here.
            val startHomeLiveRoomActivity = AppContextHolder.getActivity(LiveRoomPipActivity::class.java)
            if (LiveRoomApi.isRoomActive()) {
                //直播中
                startHomeLiveRoomActivity?.leaveMicOnFragment()
                startHomeLiveRoomActivity?.finish()
            }
            return true
        }

        /**
         * Launches from the top activity and does nothing when there is no top activity or it is
         * no longer alive. All refusals happen before any event is posted.
         */
        fun startRoom(
            intent: Intent?,
            roomId: Long = 0,
            liveId: Long = 0,
            mode: Int = 0,
            isOpenLive: Boolean = false,
            ext: EnterRoomExt? = null,
            response: OpenLiveResponse? = null,
            checkLivingStatus:Boolean = false
        ) {
            val activity = AppContextHolder.getTopActivity()
            activity ?: return
            if(!LifecycleUtils.isAlive(activity)){
                return
            }
            // Logs only when switching to a different room id.
            if (roomId != LiveRoomApi.getCurrentRoom()?.roomId) {
                AppLoggerProvider.getLogger().v(
                    TAG,
                    "mode_$mode -> start :: startRoomIgnoreMic = ${ext?.startRoomIgnoreMic}, responseStatus = ${response?.status}, channel_id = ${response?.rtc_server?.channel_id}"
                )
            }
            // A true checkLivingStatus skips canEnterRoom entirely, so neither the refusal toasts
            // nor the picture-in-picture teardown happen.
            if(checkLivingStatus.not()) {
                if (!canEnterRoom(activity, roomId, ext)) {
                    //不能进此房间
                    return
                }
            }
            //发送房间进入退出事件
            EventBusHelper.post(RoomModeEvent(mode))
            // Reuses the caller's intent so its other extras are kept; the fixed keys below
            // overwrite any extras of the same name.
            val intent = intent ?: Intent()
            if (PipSwitch.isEnabled) {
                intent.setClass(activity, LiveRoomPipActivity::class.java)
            } else {
                intent.setClass(activity, LiveRoomActivity::class.java)
            }
            // With CLEAR_TOP and SINGLE_TOP, an existing instance of the target class receives
            // onNewIntent instead of a new instance being created, and any activities above it are
            // closed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra("room_id", roomId)
            intent.putExtra("live_id", liveId)
            intent.putExtra("mode", mode)
            intent.putExtra("is_open_live", isOpenLive)
            // ext and response are added only when non-null; the readers then get null from their
            // casts.
            if (ext != null) {
                intent.putExtra("room_ext", ext)
            }
            if (response != null) {
                intent.putExtra("room_response", response)
            }
            activity.startActivity(intent)
            EventBusHelper.post(Toggle())
        }

    }

    /**
     * Restarts the invite service that onCreate stopped. It also closes the activity of the
     * transparent webview route when that route is registered, and the message detail route when
     * it resolves to an Activity.
     */
    override fun finish() {
        super.finish()
        LiveInviteHelper.startService()
        //关闭透明webview
        val transparentWebviewRoute: RouteInfo? = ModuleLoader.meta.routes["/webview/transparent"]
        transparentWebviewRoute?.componentClass?.let { AppContextHolder.finishActivity(it) }
        //关闭消息详情弹窗
        val messageDetailDialogAct = Router.getRoute("/app/message_detail_dialog")
        if (messageDetailDialogAct is Activity) messageDetailDialogAct.finish()
    }

    /**
     * Falls back to the generic screen name for any mode that is not one of the three listed room
     * types.
     */
    override fun getScreenName(): String {
        return when (mode) {
            RoomType.RELATION_ROOM.value -> {
                "关系直播间"
            }
            RoomType.MATCHMAKING_ROOM.value -> {
                "破冰直播间"
            }
            RoomType.ANGEL_7_ROOM.value -> {
                "天使场"
            }
            else -> {
                "三方直播间页"
            }
        }
    }

    fun getCurrentRoom(): LiveRoom? {
        return LiveRoomApi.getCurrentRoom()
    }

    /**
     * Clears the clear-screen flag so each room opens with it false.
     */
    fun initData() {
        KeyValueStore.getStore().put(CLEAR_CACHE_SWITCH, false)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and before inflation so this context is registered for string
        // replacement; onDestroy removes it again.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        Analytics.getSceneService().enterScene("live_room", "live_room")
        //保持屏幕常亮
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // The binding is inflated before setContentView, because the content view is the binding's
        // root.
        binding = LiveRoomBinding.inflate(LayoutInflater.from(this))
        applyStatusBar(false)
        setContentView(binding.root)
        AppLoggerProvider.getLogger().d(TAG, "on_background -> onCreate ::")
        initData()
        setupRoom()
        // Stopped here and started again in finish.
        LiveInviteHelper.stopService()
    }

    private fun setupRoom() {
        initRoomModule()
    }

    fun initRoomModule() {
        // Missing extras read as 0, false or null; mode 0 selects the default live room fragment
        // unless a RoomType uses that value.
        val roomId = intent.getLongExtra("room_id", 0)
        val liveId = intent.getLongExtra("live_id", 0)
        val mode = intent.getIntExtra("mode", 0)
        val isOpenLive = intent.getBooleanExtra("is_open_live", false)
        val ext = intent.getSerializableExtra("room_ext") as? EnterRoomExt
        // API 33 adds the typed getSerializableExtra. Older versions use the untyped call with a
        // safe cast, which gives null on a type mismatch.
        val openLiveResponse = if (Build.VERSION.SDK_INT >= 33) {
            // API 33 及以上
            intent.getSerializableExtra(
                "room_response",
                OpenLiveResponse::class.java
            )
        } else {
            intent.getSerializableExtra("room_response") as? OpenLiveResponse
        }
        AppLoggerProvider.getLogger().v(
            TAG,
            "mode_$mode -> initData :: roomId = $roomId, liveId = $liveId, mode = $mode, source = ${ext?.source}, responseStatus = ${openLiveResponse?.status}, channel_id = ${openLiveResponse?.rtc_server?.channel_id}"
        )
        // Set before the fragment check so getScreenName follows the intent even when this method
        // returns early.
        this.mode = mode
        AppLoggerProvider.getLogger().d(
            TAG,
            "on_background -> initRoomModule :: roomId = $roomId, liveId = $liveId, mode = $mode"
        )
        // After the system recreates the activity, the fragment is restored under this tag, so
        // returning here avoids adding a second copy.
        val roomFragment =
            supportFragmentManager.findFragmentByTag(LiveRoomFragment::class.java.simpleName)
        if (roomFragment != null && roomFragment.isAdded) {
            AppLoggerProvider.getLogger().d(TAG, "on_background -> initRoomModule :: has room fragment")
            return
        }
        val roomBundle =
            RoomLauncher.BundleConfig(roomId, liveId, mode, isOpenLive, ext, openLiveResponse)

        // Every room type is added under LiveRoomFragment's simple name, so the lookup above and
        // the picture-in-picture subclass find any of them.
        when (mode) {
            RoomType.RELATION_ROOM.value -> RoomLauncher.newRelationRoomFragment(roomBundle)
            RoomType.ANGEL_7_ROOM.value -> RoomLauncher.newAngel7RoomFragment(roomBundle)
            RoomType.MATCHMAKING_ROOM.value -> RoomLauncher.newMatchmakingRoomFragment(roomBundle)
            else -> RoomLauncher.newLiveRoomFragment(roomBundle)
        }.also {
            // commit is asynchronous, so the fragment is attached later, while currentFragment is
            // assigned at once.
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, it, LiveRoomFragment::class.java.simpleName)
                .commit()
            currentFragment = it
            AppLoggerProvider.getLogger().d(TAG, "on_background -> initRoomModule :: add room fragment")
        }
    }

    override fun onDestroy() {
        // Mode and live id are read from the current room before super.onDestroy; with no current
        // room both are 0, and the appraise dialog then gets live id 0.
        val mode = getCurrentRoom()?.mode ?: 0
        val liveId = getCurrentRoom()?.liveId ?: 0L
        AppLoggerProvider.getLogger().i(TAG, "appraise_pop -> onDestroy :: mode = $mode, liveId = $liveId")
        super.onDestroy()
        Analytics.getSceneService().exitScene("live_room")
        // 打开评价弹窗
        Router.open("/home/appraise_dialog",
                "live_id" to liveId)
        AppConfig.reset()
        ChatMsgMedalUtil.clear()
        // Posts the exit counterpart of the event that startRoom sends, using the room's mode
        // rather than the mode field.
        EventBusHelper.post(RoomModeEvent(mode, true))
        // SVGA resources are released through the module's low-memory path.
        SVGAModule.onLowMemory()
        KeyValueStore.getStore().put(CLEAR_CACHE_SWITCH, false)
        XmlStringResourceProcessor.removeContext(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Each extra is read again from the new intent, with the same defaults as in
        // initRoomModule.
        val roomId = intent.getLongExtra("room_id", 0)
        val liveId = intent.getLongExtra("live_id", 0)
        val mode = intent.getIntExtra("mode", 0)
        val ext = intent.getSerializableExtra("room_ext") as? EnterRoomExt
        val isOpenLive = intent.getBooleanExtra("is_open_live", false)
        val response = if (Build.VERSION.SDK_INT >= 33) {
            // API 33 及以上
            intent.getSerializableExtra("room_response", OpenLiveResponse::class.java)
        } else {
            intent.getSerializableExtra("room_response") as? OpenLiveResponse
        }
        // Updated before the room comparison, so the screen name follows the new intent in both
        // branches.
        this.mode = mode
        val currentRoom = LiveRoomApi.getCurrentRoom()
        // For example, with current room 5, an intent for room 7 removes the old fragment and adds
        // a new one in two separate commits, while an intent for room 5 refreshes the existing
        // fragment in place.
        if (currentRoom == null || roomId != currentRoom.roomId) {
            AppLoggerProvider.getLogger().i(TAG, "onNewIntent :: roomId = $roomId, switch liveRoom")
            currentFragment?.let {
                supportFragmentManager.beginTransaction().remove(it).commit()
            }

            val roomBundle =
                RoomLauncher.BundleConfig(roomId, liveId, mode, isOpenLive, ext, response)
            val fragment = when (mode) {
                RoomType.RELATION_ROOM.value -> RoomLauncher.newRelationRoomFragment(roomBundle)
                RoomType.MATCHMAKING_ROOM.value -> RoomLauncher.newMatchmakingRoomFragment(
                    roomBundle
                )
                RoomType.ANGEL_7_ROOM.value -> RoomLauncher.newAngel7RoomFragment(roomBundle)
                else -> RoomLauncher.newLiveRoomFragment(roomBundle)
            }
            currentFragment = fragment
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, fragment, LiveRoomFragment::class.java.simpleName)
                .commit()

        } else {
            AppLoggerProvider.getLogger().i(TAG, "onNewIntent :: roomId = $roomId, refresh liveRoom")
            // A currentFragment of any other type, or null, is left as it is and gets no refresh.
            when (val fragment = currentFragment) {
                is LiveRoomFragment -> {
                    fragment.onNewIntent(roomId, liveId, mode, ext, response)
                }
                is RelationRoomFragment -> {
                    fragment.onNewIntent(roomId, liveId, mode, ext, response)
                }
                is MatchmakingRoomFragment -> {
                    fragment.onNewIntent(roomId, liveId, mode, ext, response)
                }
                is Angel7RoomFragment -> {
                    fragment.onNewIntent(roomId, liveId, mode, ext, response)
                }
            }
        }
    }
}
