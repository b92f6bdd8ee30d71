/*
 * Keeps process-wide state for the 1v1 live room: a weakly held context set by init, the last
 * joined live id, and a main-thread handler. The entry points check their inputs and then hand
 * off. startLive1v1Match opens the match screen. joinLive1v1Room opens the room screen, either
 * directly or after an enter-room request, depending on a remote config switch. cachedLiveId is
 * written by each join that gets past the early checks, and release clears it.
 */
package live.jalredex

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.ixradex.feature.live.room.RoomLauncher
import com.ixradex.feature.live.jalredex.liveroom.Live1v1RoomActivity
import com.ixradex.feature.live.jalredex.match.Live1v1MatchActivity
import com.obrovan.data.live.bean.EnterRoomExt
import com.obrovan.data.live.bean.LiveRoom
import com.obrovan.data.live.datasource.server.request.RoomRequestBody
import com.obrovan.data.live.datasource.server.response.OpenLiveResponse
import app.storage.AppContextHolder
import toast.ToastHelper
import config.AppConfig
import livedi.createLiveModule
import download.DownloadTypePath
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import live.datasource.GiftTabConfig
import operate.LiveMatchOperateType
import dalrelio.BgMusicProvider
import router.Router
import network.ApiClient
import app.parse.LongParser
import app.i18n.ResourceHelper
import room.RoomType
import router.Route as Route2
import com.pelvinix.ixradex.R
import appconfig.AppConfigHolder
import app.text.StringUtils

object Live1v1RoomModule {

    private val TAG = Live1v1RoomModule::class.java.simpleName //1V1直播房间

    val modules = arrayOf(
        createLiveModule(),//基础依赖库
    )
    /**
     * release() sets this to null, and nothing here creates it again.
     */
    private var mainHandler: Handler? = Handler(Looper.getMainLooper())
    /**
     * Held weakly so this singleton does not keep a context alive; context returns null before
     * init or once the referent is collected.
     */
    private var contextRef: WeakReference<Context>? = null
    /**
     * The live id of the last join attempt that passed the early checks; joinLive1v1Room refuses a
     * repeat of the same id until release clears it.
     */
    var cachedLiveId: String? = null

    val context: Context? get() = contextRef?.get()

    fun getPanelItems(): ArrayList<DownloadTypePath> = BgMusicProvider.getBgMusicItems()

    /**
     * 读取路由参数 velralix_operate 对应的操作
     */
    @JvmStatic
    fun getOperateLabel(router: Route2): String {
        // A missing velralix_operate argument is read as 0 before being resolved.
        return LiveMatchOperateType.CALL.combineWith(router.getInt("velralix_operate", 0))
    }

    fun init(context: Context) {
        live1v1Logger.i(TAG, "initialize ::")
        // A second call replaces the stored reference.
        this.contextRef = WeakReference(context)
    }

    fun observeImMessage(id: String) {
        Live1v1ImMsgObserver.checkInCall1v1Room(id)
    }

    /**
     * Starts IM observation and reporting for the given id; clearRoomState undoes both.
     */
    fun onMemberLeft(memberId: String) {
        Live1v1ImMsgObserver.onLogin(memberId)
        Message1v1Reporter.start(memberId)
    }

    fun clearRoomState() {
        Live1v1ImMsgObserver.onLoginOut()
        Message1v1Reporter.stop()
    }

    @JvmStatic
    fun startLive1v1Match(
        context: Context?,
        matchSuccessPayMode: Int,
        source: Int,
        suid: String?,
        uid: String?,
        avatarUrl: String?,
        openStatus: Int,
        countDownTime: String?,
        liveId: String?,
        callAlertTime: String?,
        audioCarfLabelNum: Int,
        thumbnailPath: String?
    ) {
        // Returns silently, with no toast or callback, when context is null or when either pay
        // mode or source is 0.
        if (context == null) {
            return
        }

        if (matchSuccessPayMode == 0) {
            return
        }

        if (source == 0) {
            return
        }

        // Every argument is passed through unchanged.
        Live1v1MatchActivity.startMatch(
            context,
            matchSuccessPayMode,
            source,
            suid,
            uid,
            avatarUrl,
            openStatus,
            countDownTime,
            liveId,
            callAlertTime,
            audioCarfLabelNum,
            thumbnailPath
        )
    }

    /**
     * 加入1v1直播房间
     */
    suspend fun joinLive1v1Room(
        id: String? = null,
        liveId: String? = null,
        mode: Int = 0,
        targetId: String? = null,
        enterRoomExt: EnterRoomExt? = null,
        matchSuccessPayMode: Int,
        suid: String?,
        uid: String?,
        avatarUrl: String?,
        source: Int,
        isInviter: Boolean = false,
        actionConnectLabel: String? = null,
        onResult: ((Boolean) -> Unit)? = null
    ) {
        live1v1Logger.logDebug(TAG) { "mode_$mode -> joinLive1v1Room :: liveId = $liveId, cacheLiveId = $cachedLiveId" }

        // Duplicate guard: if cachedLiveId is "123" and liveId is "123", the call reports false
        // and stops. A null liveId or "0" skips this check, so such calls are never treated as
        // repeats.
        if (liveId != null && liveId != "0") { // 去除重复调用
            if (liveId == cachedLiveId) {
                onResult?.invoke(false)
                return
            }
        }

        if (StringUtils.isEmpty(id) || id == "0") {//房间id为空 或者为 0，需要提示用户并退出
            ToastHelper.showToast(R.string.live_room_id_number_exception)
            onResult?.invoke(false)
            return
        }


        // Only one 1v1 room may be open. If the current room is in the video or voice 1v1 mode,
        // the join is refused with a toast. A null current room or any other mode continues.
        val currentRoom: LiveRoom? = RoomLauncher.currentRoom
        if (currentRoom?.mode == RoomType.LIVE_1V1_VIDEO.mode) {
            ToastHelper.showToast(
                ResourceHelper.getStringForContext(
                    AppContextHolder.getContext(),
                    R.string.live_1v1_enter_room_fail_with_exist
                )
            )
            onResult?.invoke(false)
            return
        }
        if (currentRoom?.mode == RoomType.LIVE_1V1_VOICE.mode) {
            ToastHelper.showToast(
                ResourceHelper.getStringForContext(
                    AppContextHolder.getContext(),
                    R.string.live_1v1_enter_room_fail_with_exist
                )
            )
            onResult?.invoke(false)
            return
        }
        // With no foreground activity there is nothing to start the room screen from, so the join
        // reports false.
        val activity = AppContextHolder.getTopActivity() ?: run {
            onResult?.invoke(false)
            return
        }

        // 加入房间，需要上报
        Message1v1Reporter.track("enter_live_room") {
            put("target_id", targetId)
            put("live_id", liveId)
            put("room_id", id)
            put("mode", "$mode")
            put("pay_role", "$matchSuccessPayMode")
            put("is_inviter", "$isInviter")
            put("action_connect_label", actionConnectLabel)
        }

        //加入房间
        val rlMode = LongParser.parse(id)
        val lvId = LongParser.parse(liveId)
        //进入直播间接口开关，示意需要调用进入直播间的接口
        //动态配置开关，示意需不需要调用进入直播间的接口
        val enterRoomApiSwitch =
            AppConfigHolder.getRepository().getSetting().modules?.live?.live_room_config?.enter_room_api_switch ?: false

        live1v1Logger.logDebug(TAG) {
            "mode_$mode -> joinLive1v1Room :: rmId = $rlMode, lvId = $lvId, enterRoomSwitch = $enterRoomApiSwitch"
        }

        // Direct path: no server call is made, the room screen opens at once, and the callback
        // gets true before cachedLiveId is set.
        if (!enterRoomApiSwitch) {
            Live1v1RoomActivity.join1v1Room(
                activity,
                rlMode,
                lvId,
                mode,
                targetId,
                enterRoomExt,
                matchSuccessPayMode,
                suid,
                uid,
                avatarUrl,
                source
            )
            onResult?.invoke(true)
            //缓存liveId
            cachedLiveId = liveId
            return
        }

        // 先finish掉当前直播间页面，再调用enterRoom接口
        val oldActivity = Router.get("/live/get_live_room_activity") as? Activity
        if (oldActivity != null) {
            oldActivity.finish()
            // Suspends for 800 ms between finishing the old room screen and sending the request;
            // there is no wait when no such screen is found.
            delay(800L)
        }

        // The request is built and awaited on the IO dispatcher; the caller resumes on its own
        // dispatcher once the result is back.
        val enterRoomResult = withContext(Dispatchers.IO) { // IO线程执行网络请求
            // 远程请求
            val req = RoomRequestBody(
                room_id = rlMode,
                live_id = lvId,
                mode = mode,
                follow_who = enterRoomExt?.fromWhoId,
                source = enterRoomExt?.source,
                recommend_key = enterRoomExt?.recomId ?: "",
                is_high_priority_member = enterRoomExt?.isHighPriorityMember ?: false
            )
            val call = ApiClient.create(GiftTabConfig::class.java).joinRoom(req)
            call.await()
        }

        // 处理结果
        if (enterRoomResult != null && enterRoomResult.isSuccess()) {
            val enterRoomResponse: OpenLiveResponse? = enterRoomResult.getData()

            val currentActivity = AppContextHolder.getTopActivity()
            // The top activity is read again after the request. A missing activity, a null
            // response or a status of "free" all take the failure branch.
            if (currentActivity != null && enterRoomResponse != null && enterRoomResponse.status != "free") {
                // Only this success callback is forced onto the main thread; the failure callbacks
                // run on the caller's dispatcher.
                withContext(Dispatchers.Main) { // 切换回主线程
                    Live1v1RoomActivity.join1v1Room(
                        currentActivity,
                        rlMode,
                        lvId,
                        mode,
                        targetId,
                        enterRoomExt,
                        matchSuccessPayMode,
                        suid,
                        uid,
                        avatarUrl,
                        source,
                        enterRoomResponse
                    )
                    onResult?.invoke(true)
                }
            } else {
                // 调用远程接口状态错误
                onResult?.invoke(false)
                // In both failure branches, the callback runs first and onEnterRoomFailed runs
                // after it.
                AppConfig.onEnterRoomFailed()
            }
        } else {
            // 调用远程接口失败
            onResult?.invoke(false)
            AppConfig.onEnterRoomFailed()
        }
        //缓存liveId
        cachedLiveId = liveId
    }

    fun release() {
        // Clears call data and the repeat-join cache, then drops every pending handler message and
        // callback. mainHandler stays null afterward, and init does not create it again.
        Live1v1ImMsgObserver.clearCallData()
        cachedLiveId = null
        mainHandler?.removeCallbacksAndMessages(null)
        mainHandler = null
    }
}
