/*
 * Hosts a 1v1 live room. join1v1Room packs the room parameters into Intent extras and starts the
 * activity. onCreate then applies string-resource replacement, keeps the screen on, inflates the
 * layout and copies ids and mode into fields through initData. Next, addRoomFragment hands those
 * fields and the lazily read extras to a single tagged Live1v1RoomFragment. onDestroy clears the
 * cached live id and cache store, posts a closing RoomModeEvent and detaches the string processor.
 * onNewIntent only logs, so a repeated launch does not change the running room.
 */
package com.ixradex.feature.live.jalredex.liveroom

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.obrovan.data.live.bean.EnterRoomExt
import com.obrovan.data.live.datasource.server.response.OpenLiveResponse
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import config.AppConfig
import databinding.ActivityLive1v1RoomBinding
import eventbus.EventBusHelper
import app.marker.ComponentMarker
import app.marker.RetainedMarker
import live.jalredex.Live1v1RoomModule
import live.jalredex.RoomViewIds
import live.jalredex.getLive1v1Logger
import liveevent.RoomModeEvent
import ui.statusbar.StatusBarUtils
import storage.KeyValueStore

/**
 * 1V1房间
 */
@RetainedMarker
@ComponentMarker
class Live1v1RoomActivity : AppCompatActivity() {


    companion object {

        private val TAG: String = Live1v1RoomActivity::class.java.simpleName

        fun join1v1Room(
            context: Context? = null,
            roomId: Long = 0,
            liveId: Long = 0,
            mode: Int = 0,
            memberId: String? = null,
            roomExt: EnterRoomExt? = null,
            payRole: Int,
            incomeText: String? = null,
            consumeText: String? = null,
            experienceText: String? = null,
            experienceCardNum: Int,
            roomResponse: OpenLiveResponse? = null
        ) {
            // With a null context, nothing is logged or posted and no activity starts.
            context ?: return
            getLive1v1Logger().v(
                TAG,
                "mode_$mode -> join1v1Room :: responseStatus = ${roomResponse?.status}, channel_id = ${roomResponse?.rtc_server?.channel_id}"
            )
            // The mode event is posted before startActivity, so subscribers see the new mode
            // before the room activity exists.
            EventBusHelper.post(RoomModeEvent(mode))
            val intent = Intent(context, Live1v1RoomActivity::class.java).apply {
                // A non-Activity context, such as an Application, cannot start an activity without
                // FLAG_ACTIVITY_NEW_TASK. setFlags replaces any flags already set on the intent.
                if (context !is Activity) {
                    setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                putExtra("room_id", roomId)
                putExtra("live_id", liveId)
                putExtra("mode", mode)
                putExtra("member_id", memberId)
                putExtra("bundle_pay_role", payRole)
                putExtra("bundle_income_text", incomeText)
                putExtra("bundle_consume_text", consumeText)
                putExtra("bundle_experience_text", experienceText)
                putExtra("bundle_experience_card_num", experienceCardNum)
                // Optional extras are put only when they are non-null. When one is absent,
                // initData leaves the matching field null.
                roomExt?.let { putExtra("room_ext", it) }
                roomResponse?.let { putExtra("room_response", it) }
            }
            context.startActivity(intent)
        }
    }

    var roomId: Long = 0
    var liveId: Long = 0
    var mode: Int = 0
    /**
     * A missing member_id extra becomes an empty string, not null.
     */
    var memberId: String = ""
    var roomExt: EnterRoomExt? = null
    var roomResponse: OpenLiveResponse? = null
    private var _binding: ActivityLive1v1RoomBinding? = null
    /**
     * Throws NullPointerException if it is read before onCreate assigns _binding.
     */
    private val binding: ActivityLive1v1RoomBinding
        get() = _binding!!
    /**
     * These getters re-read the current intent on every access. They fall back to 0 or null when
     * an extra is missing. They are not refreshed by onNewIntent, because it does not call
     * setIntent.
     */
    private val experienceCardNum: Int
        get() = intent?.getIntExtra("bundle_experience_card_num", 0) ?: 0
    private val experienceText: String?
        get() = intent?.getStringExtra("bundle_experience_text")
    private val incomeText: String?
        get() = intent?.getStringExtra("bundle_income_text")
    private val consumeText: String?
        get() = intent?.getStringExtra("bundle_consume_text")
    private val payRole: Int
        get() = intent?.getIntExtra("bundle_pay_role", 0) ?: 0

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedState: Bundle?) {
        // step1: 多语言设置
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedState)
        // 保持屏幕常亮
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        _binding = ActivityLive1v1RoomBinding.inflate(LayoutInflater.from(this))
        // 沉浸式屏幕代码
        StatusBarUtils.applyStatusBar(this, isLight = true)
        // The content view must be set before setupRoom, because the fragment is added into
        // RoomViewIds.roomContainer inside this layout.
        setContentView(binding.root)
        initData()
        setupRoom()
    }

    /**
     * 获取房间数据
     */
    private fun initData() {
        intent?.apply {
            roomId = getLongExtra("room_id", 0)
            liveId = getLongExtra("live_id", 0)
            mode = getIntExtra("mode", 0)
            memberId = getStringExtra("member_id") ?: ""
            // The as? cast yields null instead of throwing when the extra is missing or has
            // another type.
            roomExt = getSerializableExtra("room_ext") as? EnterRoomExt
            // API 33 and later use the typed overload. Older versions use the untyped call with a
            // safe cast. Both give null when the extra is absent.
            roomResponse =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getSerializableExtra(
                        "room_response", OpenLiveResponse::class.java
                    )
                } else {
                    intent.getSerializableExtra("room_response") as? OpenLiveResponse
                }
            getLive1v1Logger().v(
                TAG,
                "mode_$mode -> initData :: mRoomId = $roomId, mLiveId = $liveId, mMode = $mode, " +
                        "mMemberId = $memberId, source = ${roomExt?.source}, " +
                        "responseStatus = ${roomResponse?.status}, channel_id = ${roomResponse?.rtc_server?.channel_id}"
            )
        }
        // Every time the room is opened, the stored clear-screen switch is reset to false.
        KeyValueStore.getInstance().put("angel_room_clear_screen_switch", false)
    }

    private fun setupRoom() {
        addRoomFragment()
    }

    @SuppressLint("CommitTransaction")
    private fun addRoomFragment() {
        val roomFragmentTag = "Live1v1RoomFragment"
        val fragmentManager = supportFragmentManager
        val existingFragment = fragmentManager.findFragmentByTag(roomFragmentTag)
        // After recreation, the FragmentManager restores the tagged fragment as already added, so
        // this check prevents a second room fragment from being stacked on top.
        if (existingFragment == null || !existingFragment.isAdded) {
            val roomFragment = Live1v1RoomFragment.newInstance(
                roomId = roomId,
                liveId = liveId,
                mode = mode,
                memberId = memberId,
                enterRoomExt = roomExt,
                roomResponse = roomResponse,
                payRole = payRole,
                incomeText = incomeText,
                consumeText = consumeText,
                experienceText = experienceText,
                experienceCardNum = experienceCardNum
            )
            // commitAllowingStateLoss lets the add go through even after state has been saved. In
            // that case, the transaction may be missing when the activity is restored.
            fragmentManager.beginTransaction()
                .add(RoomViewIds.roomContainer, roomFragment, roomFragmentTag)
                .commitAllowingStateLoss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs on every destroy, including one followed by recreation. The cached live id and
        // cache store are then empty for the recreated activity.
        Live1v1RoomModule.cachedLiveId = null
        AppConfig.cacheStore.clear()
        getLive1v1Logger().i(TAG, "finger_guessing -> onDestroy :: Live1v1RoomActivity")
        // Posts the same mode with true as the second argument, as the counterpart of the event
        // posted in join1v1Room.
        EventBusHelper.post(RoomModeEvent(mode, true))
        // 多语言设置回收
        XmlStringResourceProcessor.removeContext(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // This local mode shadows the field and is used only for logging. The room's mode, ids and
        // fragment stay as they were.
        val mode = intent.getIntExtra("mode", 0)
        getLive1v1Logger().v(TAG, "mode_$mode -> onNewIntent ::")
    }
}
