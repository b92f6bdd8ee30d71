/*
 * Shows a top-anchored live-room invite card for one member that dismisses itself after a
 * countdown, and reports to the server how the invite ended. newInstance builds the dialog only
 * when the user is outside a live room and on the home screen, and a prohibit check allows it. On
 * first inflation the invite data is read from arguments, a popup counter is bumped, and the card
 * is filled. The countdown, listeners, enter animation and vibration then start. Close, upward
 * drag, timeout and accept each set mAction and end in hideView, which reports the outcome and
 * animates the card out.
 */
package com.ixradex.feature.live.api.invite

import account2.AccountFacade
import adapter.LiveInviteTagAdapter
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.activity.ComponentDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.storage.AppContextHolder
import app.RouteHelper
import toast.ToastHelper
import com.ixradex.feature.live.api.LiveRoomApi
import com.ixradex.feature.live.api.bean.HandleInviteBody
import com.ixradex.feature.live.api.bean.InviteRequestBody
import com.ixradex.feature.live.api.bean.LiveInviteData
import com.obrovan.data.live.bean.EnterRoomExt
import databinding.LiveInviteCBinding
import gesture.DragTouchListener
import http.request
import app.image.ImageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.ApiClient
import policy.InviteProhibitChecker
import prefs.PrefsUtils
import resources.AnimResources
import res.StringResources
import app.logging2.AppLogger as AppLoggerProvider
import resources.ThemeResources
import router.Router
import app.invite.InviteApi
import storage.KeyValueStore
import app.i18n.ResourceHelper
import app.text.StringUtils
import util.DensityUtils
import utils.fullWidth
import utils.isSafeToUpdate
import utils.parseOrDefault
import click.SingleClickListener

open class LiveInviteCFragment : DialogFragment() {

    companion object {
        private val TAG = LiveInviteCFragment::class.java.simpleName

        /**
         * Returns null as soon as one gate fails, checked in this order: already in a room,
         * current activity not a FragmentActivity, home route class not found or its simple name
         * differs from the top activity's, or the prohibit checker objects.
         */
        fun newInstance(data: LiveInviteData?): LiveInviteCFragment? {
            AppLoggerProvider.logger.i(
                TAG,
                "newInstance :: isAppVisible = ${AppContextHolder.isAppVisible}, inLiveMic = ${LiveRoomApi.isInRoom}"
            )
            if (LiveRoomApi.isInRoom) {
                return null
            }

            val activity = AppContextHolder.currentActivity()
            if (activity !is FragmentActivity) {
                return null
            }

            val homePageName = RouteHelper.findClass("/home/main")?.simpleName ?: return null
            val topActivityName = activity.javaClass.simpleName
            AppLoggerProvider.logger.i(
                TAG,
                "newInstance :: mainActivityName = $homePageName, topActivityName = $topActivityName"
            )
            // Only simple class names are compared here, not the classes themselves.
            if (homePageName != topActivityName) {
                return null
            }

            val isProhibitInviteDialog =
                InviteProhibitChecker.isProhibited(activity)
            AppLoggerProvider.logger.i(
                TAG,
                "newInstance :: isTopFragmentProhibitInviteDialog = $isProhibitInviteDialog"
            )
            if (isProhibitInviteDialog) {
                return null
            }

            // A non-null friendTag selects LiveInviteCFriendFragment. Arguments are attached only
            // for non-null data; without them accept does nothing and both report calls are
            // skipped.
            val dialog = if (data?.friendTag == null) {
                LiveInviteCFragment()
            } else {
                LiveInviteCFriendFragment()
            }
            if (data != null) {
                dialog.arguments = Bundle().apply {
                    putSerializable("invite_data", data)
                }
            }
            return dialog
        }
    }

    private var _binding: LiveInviteCBinding? = null
    /**
     * Throws if read while _binding is null. _binding is never reset in this class, so one
     * inflated view is kept for the fragment's life.
     */
    private val mBinding get() = _binding!!

    private var mInviteData: LiveInviteData? = null
    /**
     * Remaining time in milliseconds. It defaults to 60 s and is replaced in initView by countdown
     * seconds when positive; for example, a countdown of 15 gives 15000. Each timer tick subtracts
     * 1000.
     */
    private var mTimerDuration = 60 * 1000L
    /**
     * Kept so hideView and onDestroy can stop the countdown.
     */
    private var mDismissTimerJob: Job? = null

    // -1: none yet, 0: timed out, 1: accepted, 2: cancelled
    var mAction = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Router.register(this, LiveInviteCFragment::class.java)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog sits at the top with a transparent background. FLAG_NOT_TOUCH_MODAL lets
        // touches outside the card reach the windows behind it.
        val dialog = ComponentDialog(requireActivity(), ThemeResources.RECOMMEND_DIALOG_STYLE)
        dialog.window?.apply {
            setGravity(Gravity.TOP)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            addFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            )
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The guard keeps initData and initView to the first inflation, so the counter, timer and
        // vibration do not repeat if the view is requested again.
        if (_binding == null) {
            _binding = LiveInviteCBinding.inflate(inflater, container, false)

            initData()
            initView()
        }
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The window width is applied only after the view exists, because the attributes are set
        // on the already-created dialog window.
        dialog?.window?.attributes?.width = fullWidth
    }

    private fun initData() {
        if (mInviteData == null) {
            // Reads the same "invite_data" key that newInstance writes. It is read only once,
            // while the field is still empty.
            mInviteData =
                arguments?.getSerializable("invite_data") as? LiveInviteData
        }
    }

    private fun initDismissTimer() {
        // The loop runs on IO and switches to Main only for UI work. With 60000 ms it shows 60,
        // 59, … 1, one second apart; after the 60th tick it marks a timeout (0) and hides the
        // card. lifecycleScope cancels the loop on destroy.
        mDismissTimerJob = lifecycleScope.launch(Dispatchers.IO) {
            while (mTimerDuration > 0) {
                withContext(Dispatchers.Main) {
                    setCloseCountdownText()
                }
                delay(1000)
                mTimerDuration -= 1000
            }
            withContext(Dispatchers.Main) {
                mAction = 0
                hideView()
            }
            mDismissTimerJob?.cancel()
        }
    }

    private fun initListener() {
        with(mBinding) {
            mIvClose.setOnClickListener {
                // Close counts as cancelled (2).
                mAction = 2
                hideView()
            }
            mButton.setOnClickListener(object : SingleClickListener() {
                override fun onSingleClick(view: View?) {
                    // Accept goes through handleClickAccept.
                    handleClickAccept()
                }
            })
            mContainer.setOnTouchListener(object : DragTouchListener() {
                override fun onDragStart() {
                    // do nothing
                }

                override fun onDragEnd(isTop: Boolean, velocityY: Float) {
                    // Only a drag that ends at the top with negative, that is upward, velocity
                    // dismisses the card as cancelled; other drags leave it in place.
                    if (isTop && velocityY < 0) {
                        mAction = 2
                        hideView()
                    }
                }
            });
        }
    }

    private fun handleClickAccept() {
        val data = mInviteData
        if (data == null) {
            // Without data nothing happens: mAction stays as it was and the card stays open.
            return
        }
        // mAction is set before postInviteAction so that call takes the recommended-room branch,
        // and hideView then skips a second report.
        mAction = 1

        // The callback gets (roomId, liveId, mode), or null for error 501000. A success with an
        // empty body, or any other error, never invokes it, so hideView is not reached and the
        // countdown keeps running.
        postInviteAction {
            if (it != null) {
                val intent = Intent()
                intent.putExtra("check_living_status", false)
                LiveRoomApi.joinLiveRoomById(
                    activity,
                    intent,
                    it.first,
                    it.second,
                    it.third,
                    EnterRoomExt(
                        source = if (data.isAutoBellaVex) {
                            data.source
                        } else {
                            "system_recommend_invite"
                        },
                        fromWhoId = data.memberId,
                        recomId = data.recomId,
                        isHighPriorityMember = data.isHighPriorityMember
                    )
                );
                // Missing ids are filled from the fetched room, so postRecommendRoomAction, called
                // from hideView, reports the joined live id and mode.
                if (StringUtils.isBlankOrNull(data.roomId) || StringUtils.isBlankOrNull(data.liveId)) {
                    data.roomId = it.first
                    data.liveId = it.second
                    data.mode = it.third
                }
            }
            hideView()
        }
    }

    private fun initMemberInfo() {
        with(mBinding) {
            mInviteData?.apply {
                ImageLoader.loadUrlDrawable(
                    mIvAvatar,
                    avatarUrl,
                    cornerRadius = DensityUtils.dpToPx(8)
                )
                // The SVGA living marker is set only for members who are live.
                if (isLiving) {
                    mIvLiving.setAssets("live_status_light_blue.svga")
                }
                mTvMemberName.text = nickname ?: ""
                tags?.apply {
                    // The horizontal tag list is made visible only when there is at least one tag.
                    if (isNotEmpty()) {
                        mRvTags.visibility = View.VISIBLE
                        mRvTags.run {
                            layoutManager = LinearLayoutManager(
                                this@LiveInviteCFragment.context,
                                LinearLayoutManager.HORIZONTAL,
                                false
                            )
                            adapter = LiveInviteTagAdapter(tags)
                        }
                    }
                }
                // Server texts replace the layout's defaults only when they are not blank.
                if (!StringUtils.isBlankOrNull(dialogDesc)) {
                    mTvInfo.text = dialogDesc
                }
                if (!StringUtils.isBlankOrNull(dialogButton)) {
                    mButton.text = dialogButton
                }
            }
        }
    }

    private fun initView() {
        val count = PrefsUtils.getInt(
            KeyValueStore.store(),
            "recommend_dialog_popup_counts"
        )
        // Counts how many times the card has been built, stored under
        // "recommend_dialog_popup_counts".
        KeyValueStore.store().putInt("recommend_dialog_popup_counts", count + 1)

        mInviteData?.apply {
            // A zero or negative countdown keeps the 60 s default.
            if (countdown > 0) {
                mTimerDuration = countdown * 1000L
            }
        }
        initMemberInfo()
        // The duration must be set before this call, or the first tick would show the default.
        initDismissTimer()
        initListener()
        showEnterAnim()
        startVibrate()
    }

    /**
     * With mAction 1, recommended rooms are fetched for memberId, with 1 for friend invites and 0
     * otherwise. Otherwise only an auto invite with a non-blank room id other than "0" sends
     * handleInvite; every other case invokes the callback with null.
     */
    private fun postInviteAction(result: ((Triple<String?, String?, Int>?) -> Unit)? = null) {
        mInviteData?.apply {
            if (mAction == 1) {
                ApiClient.retrofit.create(InviteApi::class.java)
                    .getRecommendRooms(memberId, if (friendTag == null) 0 else 1)
                    .request {
                        onSuccess { _, body ->
                            if (body != null) {
                                result?.invoke(Triple(body.room_id, body.live_id, body.mode))
                            }
                        }
                        onError { _, error ->
                            if (error != null) {
                                if (error.code == 501000) {
                                    result?.invoke(null)
                                }
                            }
                        }
                    }
            } else {
                if (isAutoBellaVex && !StringUtils.isBlankOrNull(roomId) && roomId != "0") {
                    val params = HandleInviteBody(
                        roomId.parseOrDefault(),
                        liveId.parseOrDefault(),
                        mode,
                        if (mAction != 1) 2 else 1,
                        arrayOf(AccountFacade.getToken()),
                        micId,
                        micType,
                        1,
                        source,
                        recomId
                    )
                    ApiClient.retrofit.create(InviteApi::class.java).handleInvite(params)
                        .request(false) {
                            onSuccess { _, _ ->
                                result?.invoke(Triple(null, null, 0))
                            }
                            onError { _, error ->
                                if (mAction == 1) {
                                    GlobalScope.launch(Dispatchers.Main) {
                                        ToastHelper.showToast(error?.error)
                                    }
                                    when (error?.code) {
                                        500002 -> {
                                            Router.navigate("/feature/products/purchase_gold_dialog")
                                        }

                                        501000 -> result?.invoke(
                                            null
                                        )
                                    }
                                } else {
                                    result?.invoke(null)
                                }
                            }
                        }
                } else {
                    result?.invoke(null)
                }
            }
        }
    }

    private fun postRecommendRoomAction() {
        // Sends the final mAction with the invite's ids and tracking fields, ignoring the
        // response. hideView calls it on every path, including accept.
        mInviteData?.apply {
            ApiClient.retrofit.create(InviteApi::class.java).postInviteResult(
                InviteRequestBody(
                    liveId.parseOrDefault(),
                    mode,
                    micId,
                    this.micType,
                    mAction,
                    this.source,
                    this.recomId,
                    this.testGroup,
                    memberId
                )
            ).request(false) {

            }
        }
    }

    fun setCloseCountdownText() {
        // The timer may tick after the fragment has left its host, so the text is set only while
        // both checks pass.
        if (!isSafeToUpdate() || !isAdded) {
            return
        }
        // Shows whole seconds left; for example, 45000 ms displays "45".
        mBinding.mTvCountDown.text =
            ResourceHelper.getFormattedStringForFragment(
                this,
                StringResources.LIVE_INVITE_C_COUNT_DOWN,
                (mTimerDuration / 1000).toString()
            );
    }

    private fun hideView(isAnim: Boolean = true) {
        AppLoggerProvider.logger.i(TAG, "hideView ::")
        // Stopped first so a timeout cannot trigger a second hide while this one runs.
        mDismissTimerJob?.cancel()
        if (mAction == -1) {
            // Hiding before any choice counts as cancelled.
            mAction = 2
        }
        // Accept already made its request in handleClickAccept. Timeout and cancel are reported
        // here, with no callback.
        if (mAction != 1) {
            postInviteAction()
        }
        postRecommendRoomAction()
        if (isAnim) {
            // dismiss runs only from the exit animation's end callback. showExitAnim animates only
            // a visible container, so on an invisible container the callback never fires and the
            // dialog is not dismissed.
            showExitAnim {
                with(mBinding) {
                    mContainer.visibility = View.INVISIBLE
                    dismiss()
                }
            }
        } else {
            // dismissAllowingStateLoss also works after the host has saved its state.
            dismissAllowingStateLoss()
        }
    }

    private fun showEnterAnim(callback: (() -> Unit)? = null) {
        val mBinding = mBinding
        mBinding.mContainer.run {
            clearAnimation()
            visibility = View.VISIBLE
            // The enter animation always restarts from a cleared state on a visible container.
            val anim = AnimationUtils.loadAnimation(context, AnimResources.LIVE_INVITE_C_ENTER)
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    // do nothing
                }

                override fun onAnimationEnd(animation: Animation?) {
                    callback?.invoke()
                }

                override fun onAnimationRepeat(animation: Animation?) {
                    // do nothing
                }

            })
            startAnimation(anim)
        }
    }

    private fun showExitAnim(callback: (() -> Unit)? = null) {
        with(mBinding) {
            if (mContainer.visibility == View.VISIBLE) {
                mContainer.run {
                    clearAnimation()
                    val anim =
                        AnimationUtils.loadAnimation(context, AnimResources.LIVE_INVITE_C_EXIT)
                    anim.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {
                            // do nothing
                        }

                        override fun onAnimationEnd(animation: Animation?) {
                            callback?.invoke()
                        }

                        override fun onAnimationRepeat(animation: Animation?) {
                            // do nothing
                        }

                    })
                    startAnimation(anim)
                }
            }
        }
    }

    override fun onDestroy() {
        AppLoggerProvider.logger.i(TAG, "onDestroy ::")
        // Cancels the countdown so it cannot tick after the fragment is destroyed.
        mDismissTimerJob?.cancel()
        super.onDestroy()
    }

    private fun startVibrate(milliseconds: Long = 300L) {
        // API 31 and later use the VibratorManager's default vibrator; older versions use
        // VIBRATOR_SERVICE. With no activity or no service, v is null and the safe calls skip
        // vibration.
        val v = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                activity?.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager
            vibratorManager?.defaultVibrator
        } else {
            activity?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        }

        // API 26 and later use a one-shot effect at default amplitude, 300 ms unless told
        // otherwise; older versions use the plain duration call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v?.vibrate(
                VibrationEffect.createOneShot(
                    milliseconds,
                    VibrationEffect.DEFAULT_AMPLITUDE
                )
            )
        } else {
            v?.vibrate(milliseconds)
        }
    }
}
