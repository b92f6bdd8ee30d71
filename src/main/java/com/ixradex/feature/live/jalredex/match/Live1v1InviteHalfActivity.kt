/*
 * Shows an incoming one-to-one call invitation as a full-screen window anchored to the top with no
 * dimming, which neither the back key nor an outside touch can dismiss. onCreate reads the
 * parcelled invite, fills in the caller's details, wires the accept and refuse buttons, starts
 * collecting the view model's flows, schedules an automatic close and vibrates. Accept first
 * obtains microphone (and, for video, camera) permission and then asks the view model to accept
 * the call. Refuse asks it straight away. Both buttons store their choice in pendingOp, which the
 * call-state collector reads to decide between joining the room and simply finishing. A weak
 * static reference lets outside code close the invite that is showing.
 */
package com.ixradex.feature.live.jalredex.match

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.lifecycleScope
import app.i18n.ResourceHelper
import image.loadUrlDrawableWithDefaults
import app.marker.ComponentMarker
import app.marker.RetainedMarker
import app.permission.PermissionManager
import permissions.modules.AudioPermission
import permissions.modules.CameraPermission
import databinding.ActivityLive1v1InviteHalfBinding
import density.dp
import utils.LifecycleUtils
import util.screenHeight
import util.screenWidth
import com.ixradex.feature.live.jalredex.bean.LiveMatchOperateBean
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import room.RoomType
import velralix.Live1v1Drawables
import live.jalredex.Live1v1RoomModule
import live.jalredex.Live1v1RoomViewModel
import velralix.Live1v1Strings
import tracker.LiveOperateTracker
import live.jalredex.Message1v1Reporter
import live.jalredex.getLive1v1Logger
import operate.LiveMatchOperateType
import result2.ResultState as LiveCallOperateState
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.lang.ref.WeakReference
import ui.overlay.TextOverlayState

@ComponentMarker
@RetainedMarker
class Live1v1InviteHalfActivity : AppCompatActivity() {

    /**
     * Set only in onCreate and never cleared here; the binding getter throws if it is read before
     * inflation, which is why the price collector uses _binding with safe calls instead.
     */
    private var _binding: ActivityLive1v1InviteHalfBinding? = null
    val binding: ActivityLive1v1InviteHalfBinding
        get() = _binding!!
    /**
     * Stays null when the intent carries no "invite_data"; later steps handle that with safe calls
     * or defaults.
     */
    private var operateBean: LiveMatchOperateBean? = null
    /**
     * Starts as the video code and is replaced by the invite's mode in initData. Any value other
     * than the video code is treated as voice for icons, tip text and permissions.
     */
    private var roomMode = RoomType.LIVE_1V1_VIDEO.code
    private val viewModel: Live1v1RoomViewModel by viewModel()

    /**
     * Only ever posts finishRunnable, which onDestroy removes so the delayed close cannot outlive
     * the activity.
     */
    private var mHandler = Handler(Looper.getMainLooper())

    /**
     * The lifecycle check covers the timer firing after the activity has already started finishing
     * through another path.
     */
    private val finishRunnable = Runnable {
        if (LifecycleUtils.isAlive(this)) {
            finish()
        }
    }
    //缓存上一次的操作类型
    private var pendingOp: Int = 0

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate and paired with removeContext in onDestroy.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        // The fixed portrait orientation is skipped on API 26 only, where the platform can reject
        // a fixed orientation for translucent windows.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        _binding = ActivityLive1v1InviteHalfBinding.inflate(LayoutInflater.from(this))
        setContentView(_binding?.root)
        // A newer invite overwrites the reference, so finishIfShowing always targets the most
        // recently created one.
        instance = WeakReference(this)
        window?.apply {
            setGravity(Gravity.TOP)
            attributes.dimAmount = 0f
        }
        window?.attributes?.width = screenWidth
        window?.attributes?.height = screenHeight
        // Together with the back handlers, this leaves the buttons, the timer or finishIfShowing
        // as the only ways to close.
        setFinishOnTouchOutside(false)
        // Order matters: initData fills operateBean and roomMode, which the binding, the
        // permission choice and the countdown all read.
        initData()
        bindInviteInfo()
        bindClickListeners()
        initViewModel()
        scheduleAutoClose()
        vibrate()
    }


    companion object {
        val TAG = Live1v1InviteHalfActivity::class.java.simpleName

        private var instance: WeakReference<Live1v1InviteHalfActivity>? = null

        /**
         * A null context is ignored. A context that is not an Activity has no task to start in, so
         * NEW_TASK is added. The bean travels under the key that initData reads back.
         */
        fun start(context: Context?, data: LiveMatchOperateBean) {
            context ?: return
            val intent = Intent(context, Live1v1InviteHalfActivity::class.java)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra("invite_data", data)
            context.startActivity(intent)
        }

        /**
         * Does nothing when no invite is registered or the referenced activity has already been
         * collected.
         */
        fun finishIfShowing(){
            instance?.get()?.finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The reference is cleared only if it still points here, so destroying an older invite
        // does not drop the reference to a newer one.
        if (instance?.get() == this) {
            instance = null
        }
        mHandler.removeCallbacks(finishRunnable)
        XmlStringResourceProcessor.removeContext(this)
    }

    /**
     * super is not called, so the legacy back path does nothing; the dispatcher callback in
     * bindClickListeners covers the other path.
     */
    override fun onBackPressed() {
        // 邀请弹窗期间屏蔽返回键
    }

    private fun initData() {
        operateBean = intent?.getParcelableExtra("invite_data")
        getLive1v1Logger().logInfo(TAG, "initData :: $operateBean")
        // 数据为空直接关闭
        if (operateBean == null) {
            // finish() only schedules the close; onCreate still runs its remaining steps, which
            // tolerate a null bean.
            finish()
            return
        }
        roomMode = operateBean?.mode ?: RoomType.LIVE_1V1_VIDEO.code

        // A missing memberId is sent as an empty string; the result arrives later through
        // priceResultFlow.
        viewModel.fetch1v1Price(roomMode, operateBean?.memberId ?: "", true)
    }

    private fun bindInviteInfo() {
        operateBean?.let { bean ->
            binding.ivAvatar.loadUrlDrawableWithDefaults(bean.avatarUrl, isCircle = true)
            // Nicknames longer than 10 characters are cut to their first 10 plus "...", so a
            // 12-character name shows 13 characters. A null nickname shows as an empty string.
            binding.tvNickname.text = let{
                if (bean.nickname?.length ?: 0 > 10){
                    "${bean.nickname?.substring(0,10)}".plus("...")
                }else{
                    bean.nickname
                }
            } ?: ""

            if (roomMode == RoomType.LIVE_1V1_VIDEO.code) {
                binding.ivCallType.setImageResource(Live1v1Drawables.VIDEO_ICON)
                binding.tvCallTip.text = ResourceHelper.getStringForContext(this, Live1v1Strings.TIP_VIDEO)
            } else {
                binding.ivCallType.setImageResource(Live1v1Drawables.VOICE_ICON)
                binding.tvCallTip.text = ResourceHelper.getStringForContext(this, Live1v1Strings.TIP_VOICE)
            }
            // update tag
            if (bean.age > 0) {
                binding.tvAge.visibility = View.VISIBLE
            }
            // A sex of 0 selects the male icon and background, and any other value selects the
            // female pair. The also block sets the background even when the drawable is missing.
            var drawableRight =
                if (bean.sex == 0) {
                    ContextCompat.getDrawable(this, Live1v1Drawables.MALE_ICON)?.let { DrawableCompat.wrap(it) }
                    .also {
                        binding.tvAge.setBackgroundResource(Live1v1Drawables.MALE_BG)
                    }
            } else {
                ContextCompat.getDrawable(this, Live1v1Drawables.FEMALE_ICON)?.let { DrawableCompat.wrap(it) }
                    .also {
                        binding.tvAge.setBackgroundResource(Live1v1Drawables.FEMALE_BG)
                    }
            }
            binding.tvAge.setTextColor(Color.parseColor("#FFFFFF"))
            // setCompoundDrawables draws with the drawable's own bounds, so a 10dp square is set
            // first. The drawable goes into the left slot.
            drawableRight?.setBounds(0, 0, 10.dp, 10.dp)
            binding.tvAge.setCompoundDrawables(drawableRight, null, null, null)
            binding.tvAge.compoundDrawablePadding = 1.dp
            binding.tvAge.text = bean.age.toString()
        }
    }

    private fun bindClickListeners() {
        // An enabled callback with an empty body absorbs back presses routed through the
        // dispatcher.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
            }
        })
        binding.btnAccept.setOnClickListener { _ ->
            // 判断权限
            val permissions =
                if (roomMode == RoomType.LIVE_1V1_VIDEO.code) {
                    // Video calls need both microphone and camera permission; every other mode
                    // asks only for the microphone.
                    arrayOf(AudioPermission.Microphone, CameraPermission.Camera)
                } else {
                    arrayOf(AudioPermission.Microphone)
                }
            // Set before the permission request so that any call state arriving later is
            // attributed to accept, even though the accept call itself is only sent after
            // permission is granted.
            pendingOp = LiveMatchOperateType.ACCEPT.code
            PermissionManager.getInstance().requestPermissions(
                this,
                permissions,
                init = {
                    onGranted { granted ->
                        if (!LifecycleUtils.isAlive(this@Live1v1InviteHalfActivity)) {
                            return@onGranted
                        }
                        viewModel.operateLive1v1Call(
                            operateBean?.memberId ?: "",
                            roomMode,
                            LiveMatchOperateType.ACCEPT.code
                        )
                    }
                    onDenied { denied ->
                        if (!LifecycleUtils.isAlive(this@Live1v1InviteHalfActivity)) {
                            return@onDenied
                        }
                        //权限回调 permission_denied
                        LiveOperateTracker.reportOperate(
                            operate = LiveMatchOperateType.ACCEPT.code,
                            mode = roomMode.toString(),
                            memberId = operateBean?.memberId ?: "",
                            reason = "do not have permission",
                            result = false,
                            canAccept = false,
                            nickName  = operateBean?.nickname ?: "",
                        )
                        Message1v1Reporter.track("permission_denied") {
                            put("target_id", operateBean?.memberId)
                            put(
                                "op",
                                LiveMatchOperateType.CALL.combineWith(LiveMatchOperateType.ACCEPT.code)
                            )
                            put("mode", "$roomMode")
                            put("action_connect_label", operateBean?.actionConnectLabel)
                        }
                        // The repeat request covers only the denied permissions and passes an
                        // empty init block, so no grant or deny handler is attached to it.
                        PermissionManager.getInstance().requestPermissions(
                            this@Live1v1InviteHalfActivity,
                            denied.toTypedArray()
                        ) {}

                    }
                })
        }

        binding.btnRefuse.setOnClickListener {
            // Refusal is reported with result false before the server call, whatever the call
            // later returns.
            pendingOp = LiveMatchOperateType.REFUSE.code
            LiveOperateTracker.reportOperateResult(
                operate = LiveMatchOperateType.REFUSE.code,
                mode = roomMode.toString(),
                memberId = operateBean?.memberId ?: "",
                nickName  = operateBean?.nickname ?: "",
                result = false
            )
            viewModel.operateLive1v1Call(
                operateBean?.memberId ?: "",
                roomMode,
                LiveMatchOperateType.REFUSE.code
            )
        }
    }

    private fun initViewModel() {
        // The two child coroutines collect call state and price at the same time.
        lifecycleScope.launchWhenCreated {
            launch {
                viewModel.callStateFlow.collect {
                    // Null states are skipped, so only Success or Fail can close the screen.
                    it ?: return@collect
                    if (it is LiveCallOperateState.Success) {
                        getLive1v1Logger().logInfo(TAG, "Success")
                        // 点击接受发起的协议
                        if (pendingOp == LiveMatchOperateType.ACCEPT.code) {
                            LiveOperateTracker.reportOperate(
                                operate = LiveMatchOperateType.ACCEPT.code,
                                mode = roomMode.toString(),
                                memberId = operateBean?.memberId ?: "",
                                nickName  = operateBean?.nickname ?: "",
                                result = true,
                                canAccept = true,
                                reason = "success"
                            )
                            val target = it.result
                            // The room and live ids come from the server result as strings, or
                            // null when absent; the remaining arguments are taken from the invite
                            // bean field by field.
                            Live1v1RoomModule.joinLive1v1Room(
                                id = target?.room_id?.toString(),
                                mode = target?.mode ?: 0,
                                targetId = operateBean?.memberId,
                                matchSuccessPayMode = operateBean?.payRole ?: 0,
                                suid = operateBean?.incomeText,
                                uid = operateBean?.consumeText,
                                avatarUrl = operateBean?.experienceDesc,
                                source = operateBean?.maleExperienceCardNum ?: 0,
                                isInviter = false,
                                actionConnectLabel = operateBean?.actionConnectLabel,
                                liveId = target?.live_id?.toString()
                            ) {
                                finish()
                            }
                        } else {
                            finish()
                        }
                    } else if (it is LiveCallOperateState.Fail) {
                        getLive1v1Logger().logError(
                            TAG,
                            "LiveCallOperateState.Fail :: error = ${it.error}, code = ${it.code}"
                        )
                        if (pendingOp == LiveMatchOperateType.ACCEPT.code) {
                            LiveOperateTracker.reportOperate(
                                operate = LiveMatchOperateType.ACCEPT.code,
                                mode = roomMode.toString(),
                                memberId = operateBean?.memberId ?: "",
                                nickName  = operateBean?.nickname ?: "",
                                result = false,
                                canAccept = false,
                                reason = it.error
                            )
                            // An accept failure with code 500002 returns without finishing, so the
                            // invite stays open until the timer or another action closes it.
                            if (it.code == 500002) {
                                return@collect
                            }
                        }
                        // The delay suspends this collector, so any further call states wait until
                        // the finish has been requested.
                        delay(1000)
                        finish()
                    }
                }
            }
            launch {
                viewModel.priceResultFlow.collect {
                    if (it is TextOverlayState.Hide){
                        _binding?.layoutPrice?.visibility = View.GONE
                    } else if (it is TextOverlayState.Show){
                        _binding?.tvPrice?.text = it.text
                        _binding?.tvPrice?.isSelected = true
                        _binding?.layoutPrice?.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * 时间到了自动关闭
     */
    private fun scheduleAutoClose() {
        // A countdown that is null or 0 falls back to 30 seconds; for example, a countdown of 15
        // gives 15000 ms.
        val delay = (operateBean?.countdown?.takeIf { it != 0 } ?: 30) * 1000L
        mHandler.postDelayed(finishRunnable, delay)
    }


    /**
     * From API 31 the vibrator comes from VibratorManager, and before that from VIBRATOR_SERVICE.
     * From API 26 a one-shot effect at default amplitude is used; older devices use the
     * duration-only call. The default is 2000 ms.
     */
    private fun vibrate(duration: Long = 2000L) {
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (getSystemService(VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
        } else {
            getSystemService(VIBRATOR_SERVICE) as Vibrator
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator!!.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator!!.vibrate(duration) // Deprecated in API 26 but still works on lower APIs
        }
    }
}
