/*
 * Shows a full-screen invite dialog asking the user to take a seat in a live room, then joins the
 * room or reports a rejection to the server. The companion start() applies the visibility and
 * duplicate checks and picks one of three dialog activities. onCreate reads the countdown, binds
 * the inviter's data, starts a countdown and wires the buttons. acceptInvite and the countdown
 * both end in finish(), which uses the shared actionState to decide whether postInviteAction still
 * has to notify the server, and then always sends sendInviteResult.
 */
package com.ixradex.feature.live.api.invite

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import account2.AccountFacade
import policy.InviteProhibitChecker
import click.NoDoubleClickListener
import util.ColorParser
import app.storage.AppContextHolder
import app.databinding.LiveInviteBinding
import app.i18n.ResourceHelper
import app.invite.InviteApi
import app.logging2.AppLogger as AppLoggerProvider
import liveapi.LiveDrawables
import liveapi.LiveStrings
import app.marker.RetainedMarker
import network.ApiClient
import app.permission.PermissionManager
import Ev.CameraPermission
import Ev.MicPermission as MicrophonePermission
import room.RoomType
import router.Router
import storage.KeyValueStore
import prefs.PrefsUtils
import app.text.StringUtils
import app.util.DensityKt
import utils.LifecycleUtils
import app.parse.LongParser
import com.ixradex.feature.live.api.LiveRoomApi
import com.ixradex.feature.live.api.bean.HandleInviteBody
import com.ixradex.feature.live.api.bean.InviteRequestBody
import com.ixradex.feature.live.api.bean.LiveInviteData
import com.ixradex.feature.live.api.bean.LiveInviteTag
import com.obrovan.base.analysis.event.AlsScreen
import com.obrovan.data.live.bean.EnterRoomExt
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import toast.ToastHelper as ToastUtils

/**
 * Base invite dialog; its state lives in actionState, countdownMillis and the lazily read
 * inviteData, all of which are read again when finish() runs.
 */
@RetainedMarker
open class LiveInviteActivity : AppCompatActivity(), AlsScreen {

    /**
     * Set in onCreate; getBinding() asserts non-null, so view access is only valid after the
     * layout has been inflated there.
     */
    private var binding: LiveInviteBinding? = null
    private fun getBinding(): LiveInviteBinding = binding!!

    /**
     * Read once from the "invite_data" extra; it is null when the extra is missing or not a
     * LiveInviteData, and then acceptInvite, postInviteAction and sendInviteResult do nothing.
     */
    private val inviteData: LiveInviteData? by lazy {
        intent?.getSerializableExtra("invite_data") as? LiveInviteData
    }
    /**
     * -1 means no choice yet, 1 accepted, 2 rejected, 0 the countdown ran out; finish() turns -1
     * into 2 before reporting.
     */
    private var actionState = -1
    private var dismissJob: Job? = null

    /**
     * Defaults to 60000 ms, is replaced by initData when the server sends a countdown, and is
     * decremented by the dismiss timer.
     */
    private var countdownMillis: Long = 60 * 1000L

    companion object {

        private val TAG = LiveInviteActivity::class.java.simpleName

        /** 满足展示条件时打开邀请上麦弹窗 */
        fun start(context: Context?, data: LiveInviteData?) {
            // Each guard below returns silently, in order: no context, app not visible or already
            // in a room, an invite dialog already open, or the current screen prohibits the
            // dialog.
            if (context == null) return
            AppLoggerProvider.getLogger().logInfo(
                TAG,
                "start :: isAppVisible = ${AppContextHolder.isAppVisible()}, inLiveMic = ${LiveRoomApi.instance.isInRoom()}"
            )

            if (!AppContextHolder.isAppVisible() || LiveRoomApi.instance.isInRoom()) {
                return
            }

            val activityExist =
                AppContextHolder.isActivityExist(LiveInviteActivity::class.java)
            val activityBExist =
                AppContextHolder.isActivityExist(LiveInviteBActivity::class.java)
            val activityBFriendExist =
                AppContextHolder.isActivityExist(LiveInviteBFriendActivity::class.java)
            AppLoggerProvider.getLogger()
                .logInfo(
                    TAG,
                    "start :: activityExist = $activityExist, activityBExist = $activityBExist, activityBFriendExist = $activityBFriendExist"
                )
            // Any of the three variants counts as open, so only one invite dialog is shown at a
            // time.
            if (activityExist || activityBExist || activityBFriendExist) {
                return
            }

            val isTopFragmentProhibitInviteDialog =
                InviteProhibitChecker.isProhibited(AppContextHolder.currentActivity())
            AppLoggerProvider.getLogger()
                .logInfo(
                    TAG,
                    "start :: isTopFragmentProhibitInviteDialog = $isTopFragmentProhibitInviteDialog"
                )
            if (isTopFragmentProhibitInviteDialog) {
                return
            }
            // B 组且带好友标签时展示 LiveInviteBFriendActivity，B 组展示 LiveInviteBActivity
            val cls =
                if (data?.isTestGroupB() == true && data.friendTag != null) LiveInviteBFriendActivity::class.java else if (data?.isTestGroupB() == true) LiveInviteBActivity::class.java else LiveInviteActivity::class.java
            val live = Intent(context, cls)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                live.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            if (data != null) {
                live.putExtra("invite_data", data)
            }
            context.startActivity(live)
        }
    }

    /**
     * 请求上麦所需的权限
     */
    private fun requestPermissions(callback: ((Boolean) -> Unit)?) {
        // Asks for camera and microphone together; the callback is only invoked with true, and on
        // denial it is not invoked and the denied set goes to the manager's handler.
        PermissionManager.get().requestModulePermission(
            this,
            arrayOf(
                CameraPermission.Live,
                MicrophonePermission.Live
            )
        ) {
            onGranted {
                callback?.invoke(true)
            }
            onDenied { deniedPermissions ->
                PermissionManager.get().handleDeniedPermissions(this@LiveInviteActivity, deniedPermissions)
            }
        }
    }

    private fun bindClickListeners() {
        // Group A means a blank testGroup or "1"; only then are the accessibility labels set.
        val isTestGroupA =
            StringUtils.isBlank(inviteData?.testGroup) || inviteData?.testGroup == "1"
        if (isTestGroupA) {
            getBinding().acceptButton.contentDescription = "接受"
            getBinding().rejectButton.contentDescription = "拒绝"
        }

        getBinding().rejectButton.setOnClickListener {
            // Setting 2 first makes finish() treat this as a rejection rather than an untouched
            // dialog.
            actionState = 2
            finish()
        }
        // The no-double-click listener keeps rapid taps from starting the accept flow twice.
        getBinding().acceptButton.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                acceptInvite()
            }
        })
    }

    /**
     * Called after initData, so the timer starts from the server countdown; binding comes first so
     * the tag visibility is final before the buttons are wired.
     */
    private fun setupViews() {
        bindInviteData()
        startDismissTimer()
        bindClickListeners()
    }

    private fun initData() {
        // Seconds from the server, for example 15 gives 15000 ms; null, zero or negative keeps the
        // 60 s default.
        val duration = inviteData?.countdown ?: 0
        if (duration > 0) {
            countdownMillis = duration * 1000L
        }
    }

    /**
     * Tells the server about the choice and calls back with a Triple of room id, live id and mode,
     * or null when no room should be joined; finish() calls it with no callback.
     */
    fun postInviteAction(
        function: ((Triple<String?, String?, Int>?) -> Unit)? = null
    ) {
        inviteData?.let { data ->
            if (actionState == 1 && (data.isTestGroupB() || StringUtils.isBlank(data.roomId))) {
                val isFriendInviter = if (data.friendTag != null) 1 else 0
                request.RequestExecutor.execute(
                    call = ApiClient.instance.create(InviteApi::class.java)
                        .getRecommendRooms(data.memberId, isFriendInviter),
                    backgroundPool = false
                ) {
                    // A null result leaves the callback uncalled.
                    onSuccess { _, result ->
                        if (result != null) {
                            function?.invoke(Triple(result.room_id, result.live_id, result.mode))
                        }
                    }
                    // The error is toasted; only code 501000 invokes the callback with null, any
                    // other code does not invoke it.
                    onError { _, result ->
                        GlobalScope.launch(Dispatchers.IO) {
                            ToastUtils.showError(result?.error)
                        }
                        if (result != null && result.code == 501000) {
                            function?.invoke(null)
                        }
                    }
                }
                return
            }

            // Without isAutoBellaVex, or with a blank or "0" room id, no request is made and the
            // callback gets null.
            if (!data.isAutoBellaVex
                || StringUtils.isBlank(data.roomId)
                || data.roomId == "0"
            ) {
                function?.invoke(null)
                return
            }
            // Action is 1 only when accepted, so a rejection and an expired countdown are both
            // sent as 2.
            val body = HandleInviteBody(
                LongParser.parse(data.roomId),
                LongParser.parse(data.liveId),
                mode = data.mode,
                action = if (actionState == 1) 1 else 2,
                to_ids = arrayOf(AccountFacade.getToken()),
                mic_id = data.micId,
                mic_type = data.micType,
                send_im = 1,
                source = data.source,
                recom_id = data.recomId
            )
            request.RequestExecutor.execute(
                call = ApiClient.instance.create(InviteApi::class.java)
                    .handleInvite(body),
                backgroundPool = false
            ) {
                // The empty Triple has mode 0, so callers fall back to the room id, live id and
                // mode already in the invite data.
                onSuccess { _, _ ->
                    function?.invoke(Triple(null, null, 0))
                }
                // When accepted, the error is toasted, code 500002 opens the gold purchase dialog
                // and 501000 calls back null; otherwise the callback always gets null.
                onError { _, result ->
                    if (actionState == 1) {
                        GlobalScope.launch(Dispatchers.IO) {
                            ToastUtils.showError(result?.error)
                        }
                        when (result?.code) {
                            500002 -> {
                                Router.navigate("/feature/products/purchase_gold_dialog")
                            }
                            501000 -> {
                                function?.invoke(null)
                            }
                        }
                    } else {
                        function?.invoke(null)
                    }
                }
            }
        }
    }

    private fun acceptInvite() {
        // Sets the accepted state and follows one of three join paths depending on the invite
        // source and test group.
        inviteData?.let { data ->
            actionState = 1
            // Invites with isAutoBellaVex from the "live_room" source need camera and microphone
            // before the server is told about the acceptance.
            if (data.isAutoBellaVex && (data.source == "live_room")) {
                requestPermissions { granted ->
                    // 如果权限被授予，可以执行相关操作
                    if (granted) {
                        // A null result finishes without joining; otherwise the room is opened
                        // with fallbacks, e.g. Triple(null, null, 0) uses data.roomId, data.liveId
                        // and data.mode.
                        postInviteAction(
                            function = {
                                if (it != null) {
                                    Router.navigateWithParams(
                                        "/live/join_live_room",
                                        "room_id" to (it.first ?: data.roomId),
                                        "live_id" to (it.second ?: data.liveId),
                                        "mode" to (if (it.third > 0) it.third else data.mode),
                                        "sensors_prop.recom_id" to data.recomId,
                                        "follow_who" to (data.memberId ?: ""),
                                        "is_high_priority_member" to data.isHighPriorityMember
                                    )
                                }
                                finish()
                            })
                    }
                }
            } else if (data.isTestGroupB()) {
                // Group B lets the server resolve the room first; a null result just finishes.
                postInviteAction { ret ->
                    ret?.let {
                        val ctx = this
                        // Passed to the room join with check_living_status set to false.
                        val extras = Intent().apply { this.putExtra("check_living_status", false) }
                        // Invites without isAutoBellaVex are attributed to
                        // "system_recommend_invite" instead of their own source.
                        val ext = EnterRoomExt(
                            source =
                                if (data.isAutoBellaVex) {
                                    data.source
                                } else {
                                    "system_recommend_invite"
                                },
                            recomId = data.recomId,
                            isHighPriorityMember = data.isHighPriorityMember,
                            fromWhoId = data.memberId
                        )
                        LiveRoomApi.joinLiveRoomById(
                            context = ctx,
                            intent = extras,
                            roomId = it.first ?: data.roomId,
                            liveId = it.second ?: data.liveId,
                            mode = if (it.third > 0) it.third else data.mode,
                            ext = ext
                        )
                        // Writing the recommended ids back means the finish() just below reports
                        // the room that was actually joined in sendInviteResult.
                        if (StringUtils.isBlank(data.roomId) || StringUtils.isBlank(data.liveId)) {
                            data.roomId = it.first
                            data.liveId = it.second
                            data.mode = it.third
                        }
                    }
                    finish()
                }
            } else {
                // Other groups join the invited room directly, with no handleInvite call; because
                // actionState is 1, finish() also skips postInviteAction.
                val ctx = this
                val ext = EnterRoomExt(
                    source =
                        if (data.isAutoBellaVex) {
                            data.source
                        } else {
                            "system_recommend_invite"
                        },
                    recomId = data.recomId,
                    isHighPriorityMember = data.isHighPriorityMember,
                    fromWhoId = data.memberId
                )
                LiveRoomApi.joinLiveRoomById(
                    context = ctx,
                    intent = null,
                    roomId = data.roomId,
                    liveId = data.liveId,
                    mode = data.mode,
                    ext = ext
                )
                finish()
            }
        }
    }

    private fun startDismissTimer() {
        // Each pass shows the remaining seconds, waits one second and subtracts 1000, e.g. 3000 ms
        // shows 3s, 2s and 1s before the dialog closes.
        dismissJob = lifecycleScope.launch(Dispatchers.Main) {
            while (countdownMillis > 0) {
                runOnUiThread { updateCountdownText() }
                delay(1000L)
                countdownMillis -= 1000
            }
            // State 0 makes finish() send a rejection through postInviteAction and report 0
            // through sendInviteResult.
            actionState = 0
            finish()
            dismissJob?.cancel()
        }
    }

    private fun updateCountdownText() {
        // Skips the update once the activity is no longer active.
        if (!LifecycleUtils.isActive(this@LiveInviteActivity)) return
        // Integer division, so 59500 ms would show 59s.
        getBinding().countdownText.text = "${countdownMillis / 1000}s"
    }

    /**
     * 绑定邀请人信息到 UI
     */
    private fun bindInviteData() {
        // Fills the dialog from the invite data; nothing is changed when the data is null.
        val data = inviteData
        data?.let {
            if (it.isAutoBellaVex) {
                getBinding().topImage.setImageResource(LiveDrawables.autoBellaVexImage)
            }
            getBinding().avatarView.setAvatar(it.avatarUrl, false)
            getBinding().nicknameText.text = it.nickname ?: ""

            // Only sex 1 gets the male icon; every other value gets the female icon.
            val sexImage =
                if (it.sex == 1) LiveDrawables.maleIcon else LiveDrawables.femaleIcon
            getBinding().sexIcon.setImageResource(sexImage)

            // Example: age 25 and a location give "25  |  location", age 0 gives "  |  location",
            // and a blank location gives just "25".
            val ageStr = if (it.age > 0) "${it.age}" else ""
            val infoStr = if (!StringUtils.isBlank(it.location)) {
                "$ageStr  |  ${it.location}"
            } else {
                ageStr
            }
            getBinding().infoText.text = infoStr

            // Server text replaces the layout's description and button label only when non-blank.
            if (!StringUtils.isBlank(it.dialogDesc)) {
                getBinding().descText.text = it.dialogDesc
            }

            if (!StringUtils.isBlank(it.dialogButton)) {
                getBinding().acceptButton.text = it.dialogButton
            }

            val friendTag: LiveInviteTag? = it.friendTag
            // Matchmaking rooms show their own tag, which takes priority over the friend tag and
            // fireworks status.
            if (inviteData?.mode == RoomType.MATCHMAKING_ROOM.value) {
                getBinding().friendTagText.visibility = View.GONE
                getBinding().tagLayout.visibility = View.VISIBLE
                getBinding().tagIcon.setImageResource(LiveDrawables.matchmakingTagIcon)
                getBinding().tagText.text =
                    ResourceHelper.getStringForContext(this, LiveStrings.matchmakingRoomText)
                getBinding().tagText.typeface =
                    Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                if (it.isTestGroupB() && friendTag != null) {
                    getBinding().tagLayout.visibility = View.GONE
                    getBinding().friendTagText.visibility = View.VISIBLE
                    getBinding().friendTagText.text = friendTag.content ?: ""
                    // The color is applied only after it is validated, so parseColor is not given
                    // unchecked input.
                    if (ColorParser.isValidColor(friendTag.color)) {
                        getBinding().friendTagText.setNormalBackgroundColor(
                            Color.parseColor(
                                friendTag.color
                            )
                        )
                    }
                } else {
                    getBinding().friendTagText.visibility = View.GONE
                    // Fireworks status 1 or 2 shows its text in the tag row; any other value hides
                    // the row.
                    when (it.fireworksStatus) {
                        1 -> {
                            getBinding().tagLayout.visibility = View.VISIBLE
                            getBinding().tagText.text =
                                ResourceHelper.getStringForContext(this, LiveStrings.fireworksStatusOneText)
                        }

                        2 -> {
                            getBinding().tagLayout.visibility = View.VISIBLE
                            getBinding().tagText.text =
                                ResourceHelper.getStringForContext(this, LiveStrings.fireworksStatusTwoText)
                        }

                        else -> {
                            getBinding().tagLayout.visibility = View.GONE
                        }
                    }
                }
            }

            // Placed after the tag logic because it reads the visibility set there: with a tag
            // shown the SVGA light is used, otherwise the avatar's living badge.
            if (it.isLiving) {
                getBinding().avatarView.setAvatarBorderBackground(LiveDrawables.livingAvatarBorder)
                getBinding().avatarView.setWaveVisible(View.VISIBLE)
                if (getBinding().tagLayout.visibility == View.VISIBLE || getBinding().friendTagText.visibility == View.VISIBLE) {
                    getBinding().livingStatusSvga.visibility = View.VISIBLE
                    getBinding().livingStatusSvga.setAssets("live_status_light_blue.svga")
                } else {
                    getBinding().avatarView.setLivingStatusVisible(View.VISIBLE)
                }
            }
        }
    }

    /**
     * Every exit passes through here: an untouched dialog counts as rejected, any non-accept
     * choice is posted via postInviteAction, and the result is always reported before closing.
     */
    override fun finish() {
        AppLoggerProvider.getLogger().logInfo(TAG, "finish ::")
        if (actionState == -1) {
            actionState = 2
        }
        if (actionState != 1) {
            postInviteAction()
        }
        sendInviteResult()
        super.finish()
    }

    private fun sendInviteResult() {
        // Reports the final actionState with the invite details; the response is ignored.
        inviteData?.let { data ->
            val body = InviteRequestBody(
                live_id = LongParser.parse(data.liveId),
                mode = data.mode,
                mic_id = data.micId,
                mic_type = data.micType,
                action = actionState,
                source = data.source,
                recom_id = data.recomId,
                test_group = data.testGroup,
                to_id = data.memberId
            )

            request.RequestExecutor.execute(
                call = ApiClient.instance.create(InviteApi::class.java)
                    .postInviteResult(body),
                backgroundPool = false
            ) {
            }
        }
    }

    /**
     * Invites from the "live_room" source are tracked under the manual screen name.
     */
    override fun getScreenName(): String {
        return if (inviteData?.source == "live_room") {
            "邀请上麦弹窗（手动）"
        } else {
            "邀请上麦弹窗"
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        //字符串替换
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        // The string replacement runs before super.onCreate so the resources are replaced before
        // anything is inflated.
        super.onCreate(savedInstanceState)
        // Portrait is locked on every API level except Android 8.0.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        binding = LiveInviteBinding.inflate(LayoutInflater.from(this))
        setContentView(getBinding().root)
        // Only direct children of the root get the recom_id view property for analytics.
        binding?.root?.let { v ->
            v.children.forEach { child ->
                SensorsDataAPI.sharedInstance().setViewProperties(
                    child,
                    JSONObject()
                        .put("recom_id", inviteData?.recomId ?: "")
                )
            }
        }
        // The window fills the screen, centered.
        window?.let { window ->
            window.setGravity(Gravity.CENTER)
            window.attributes?.width = DensityKt.screenWidth
            window.attributes?.height = DensityKt.getScreenHeight()
        }
        // Touches outside do not close it; only the buttons or the countdown call finish().
        setFinishOnTouchOutside(false)

        // Increments the stored popup counter every time the dialog is created.
        KeyValueStore.get().put(
            "recommend_dialog_popup_counts",
            PrefsUtils.getInt(KeyValueStore.get(), "recommend_dialog_popup_counts") + 1
        )
        // Must precede setupViews so the timer uses the server countdown.
        initData()
        setupViews()
    }

    /**
     * 销毁 Activity 时取消倒计时任务
     */
    override fun onDestroy() {
        AppLoggerProvider.getLogger().logInfo(TAG, "onDestroy ::")
        // Cancelling stops the timer from calling finish() after the activity is destroyed.
        dismissJob?.cancel()
        super.onDestroy()
        XmlStringResourceProcessor.removeContext(this)
    }

    /**
     * Both overrides delegate to the AlsScreen implementations.
     */
    override fun getScreenUrl(): String {
        return super<AlsScreen>.getScreenUrl()
    }

    override fun getTrackProperties(): JSONObject {
        return super<AlsScreen>.getTrackProperties()
    }
}
