/*
 * Drives a floating daily-honor button in a live room whose look follows a task entry: a gift icon
 * with current/total progress, then a seconds countdown once the task is collected, then an
 * avatar. Entries come from two flows, the room view model's quadaDex and this fragment's own view
 * model's quadaDexFlow, and both feed one handler. That handler picks the layout from the entry's
 * status together with the UI status it last drew, so the same entry can move the button one step
 * further on each call. Finishing the countdown calls the handler again and may show a reward
 * dialog. The own view model is resolved in a Koin scope linked to ancestor fragments' scopes,
 * while the room view model is looked up in ancestor ViewModelStores. Lifecycle overrides forward
 * to an analytics tracking helper.
 */
@file:OptIn(KoinInternalApi::class)

package com.obrovan.live_mic_rewards.ui.quadadex

import org.koin.core.annotation.KoinInternalApi
import account.AccountManager
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import com.ixradex.feature.foundation.event.QuadaDexHallRefreshEvent
import com.obrovan.core.liveroom.repo.bean.QuadaDexEntry
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import com.obrovan.live_mic_rewards.bean.ReceiveRewardsState
import com.obrovan.live_mic_rewards.ui.ReceiveMicRewardsDialog as QuadaDexReceiveRewardsDialog
import com.obrovan.live_mic_rewards.ui.ReceiveMicRewardsDialog as QuadaDexRewardsDialog
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import quadadex.QuadaDexButtonViewModel
import databinding.DailyHonorButtonBinding
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import component.ScopeHolder as ScopeOwner
import org.koin.ext.getFullName
import org.koin.core.logger.Level as DiLogLevel
import org.koin.core.logger.Logger as DiLogger
import org.koin.core.qualifier.Qualifier as DiQualifier
import org.koin.core.scope.Scope as DiScope
import org.koin.androidx.viewmodel.resolveViewModel
import eventbus.EventBusHelper
import app.image.loadUrlDrawable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.live.room.Member2 as LiveMember
import app.live.room.RoomMember
import app.liveroom2.LiveRoomViewModel
import micrewards.QuadaDexDrawables
import micrewards.QuadaDexStrings
import micrewards.MicRewardsModule
import app.i18n.getFormattedStringForContext
import router.Router
import app.text.StringUtils
import kotlin.text.format
import ui.onViewClick
import scopedebug.ScopeDebug
import app.fragment.scopeViewModelTag
import app.fragment.sharedViewModelTag
import app.fragment.viewModelKeys
import org.koin.android.scope.AndroidScopeComponent as AndroidScopeOwner

/**
 * 每日荣誉悬浮按钮：展示任务进度、完成后的倒计时以及领取后的头像
 *
 * <p>按钮背景随 UI 状态切换：
 * <p>--1. 进度中：[QuadaDexDrawables.bg_progress]，显示礼物图标与进度 current/total
 * <p>--2. 已完成：[QuadaDexDrawables.bg_countdown]，显示倒计时
 * <p>--3. 已领取：[QuadaDexDrawables.bg_gotten]，显示头像
 * <p>--4. 状态为空时，直接隐藏
 */
class QuadaDexButtonFragment : Fragment() {

    /**
     * Simple class name, used as the log tag and as the last segment of the button's content
     * description.
     */
    private val TAG = QuadaDexButtonFragment::class.java.simpleName

    /**
     * Inflated only in onCreateView and only while still null, so a recreated view reuses this
     * first binding.
     */
    private var _binding: DailyHonorButtonBinding? = null

    /**
     * Throws if read before onCreateView has inflated _binding.
     */
    private val mBinding: DailyHonorButtonBinding get() = _binding!!

    /**
     * 点击悬浮按钮时，携带给每日荣誉弹窗的任务 ID
     */
    private var mCollectId: Int = 0

    /**
     * Resolved on first access, normally when initViewModel starts collecting quadaDex. Throws
     * IllegalStateException if no ancestor fragment provides or creates a LiveRoomViewModel.
     */
    private val mRoomViewModel: LiveRoomViewModel by lazy(LazyThreadSafetyMode.NONE) { findSharedRoomViewModel() }

    /**
     * The debug log in scopeViewModelLazy runs while the fragment is being constructed, but the
     * view model itself is resolved only on first access.
     */
    private val mViewModel: QuadaDexButtonViewModel by scopeViewModelLazy()

    /**
     * 任务完成后的倒计时任务
     */
    private var mStatusCountdownJob: Job? = null

    /**
     * 标记 -- 当前是哪个 UI 状态
     */
    private var mButtonUiStatus: Int = UNKNOWN

    /**
     * Countdown time left in milliseconds, starting at 10 * 1000 = 10000. Each tick of
     * startTaskCountdownJob subtracts 1000, so the text reads 10, 9, … 0.
     */
    private var mTimerDuration: Long = 10 * 1000

    /**
     * Checks the logger's level before displaying, but the message string is built by the caller
     * either way.
     */
    private fun displayLog(logger: DiLogger, level: DiLogLevel, message: String) {
        if (logger.isAt(level)) {
            logger.display(level, message)
        }
    }

    private fun scopeViewModelLazy(): Lazy<QuadaDexButtonViewModel> {
        // The owner is this fragment, so the view model lives in this fragment's own
        // ViewModelStore.
        val ownerProducer: () -> Fragment = { this }
        if (ScopeDebug.config().isEnabled()) {
            displayLog(
                getKoin().logger,
                DiLogLevel.DEBUG,
                "$scopeViewModelTag, scopeViewModel:: qualifier:null,ownerProducer:$ownerProducer,extrasProducer:null,parameters:null",
            )
        }
        return lazy(LazyThreadSafetyMode.NONE) { getScopeViewModel(ownerProducer) }
    }

    /**
     * 在当前 Fragment 的作用域中创建 ViewModel，并把作用域链接到父 Fragment 的作用域上
     */
    private fun getScopeViewModel(ownerProducer: () -> Fragment): QuadaDexButtonViewModel {
        val fragment: Fragment = this
        val qualifier: DiQualifier? = null
        val extrasProducer: (() -> CreationExtras)? = null
        if (ScopeDebug.config().isEnabled()) {
            displayLog(
                fragment.getKoin().logger,
                DiLogLevel.DEBUG,
                "$scopeViewModelTag, getScopeViewModel:: ownerProducer:$ownerProducer,extrasProducer:$extrasProducer,parameters:null",
            )
        }
        val viewModelStore = ownerProducer().viewModelStore
        // extrasProducer is a null local, so the fragment's default creation extras are always
        // used.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        displayLog(fragment.getKoin().logger, DiLogLevel.DEBUG, "$scopeViewModelTag, getScopeLinkParent::")
        // Starts from this fragment's Koin scope and walks the ancestors from the nearest parent
        // outward.
        var currentScope: DiScope = fragment.getKoinScope()
        for (parent in generateSequence(fragment.parentFragment) { it.parentFragment }) {
            // Only parents implementing AndroidScopeComponent or ScopeHolder contribute a scope;
            // other parents are skipped.
            val scope = when (parent) {
                is AndroidScopeOwner -> parent.scope
                is ScopeOwner -> parent.scope
                else -> null
            }
            // Root scopes are ignored, so a parent exposing the root scope adds nothing.
            if (scope != null && !scope.isRoot) {
                if (currentScope.isRoot) {
                    if (ScopeDebug.config().isEnabled()) {
                        displayLog(
                            fragment.getKoin().logger,
                            DiLogLevel.DEBUG,
                            "$scopeViewModelTag, getScopeLinkParent:: findPrentScope currentScope is root ,set current lastScope ,currentScope=$scope",
                        )
                    }
                    // While the current scope is still the root, the nearest non-root ancestor
                    // scope takes its place instead of being linked. Scopes found further up are
                    // then linked to that one.
                    currentScope = scope
                } else {
                    // 已链接过的作用域不再重复链接
                    val isContains = try {
                        // Reads Scope's private field "e" by reflection as an ArrayList and checks
                        // whether it already contains the parent scope. Any exception, such as a
                        // missing field or a different type, is logged and counted as not
                        // contained, so linkTo still runs.
                        val declaredField = DiScope::class.java.getDeclaredField("e")
                        declaredField.isAccessible = true
                        val contains = (declaredField.get(currentScope) as ArrayList<*>).contains(scope)
                        if (ScopeDebug.config().isEnabled()) {
                            displayLog(
                                currentScope.getKoin().logger,
                                DiLogLevel.DEBUG,
                                "$scopeViewModelTag, containsScope :: currentScope:$currentScope,linkScope:$scope, isContains=$contains",
                            )
                        }
                        contains
                    } catch (e: Exception) {
                        displayLog(
                            currentScope.getKoin().logger,
                            DiLogLevel.ERROR,
                            "$scopeViewModelTag, containsScope :: error, e=$e",
                        )
                        false
                    }
                    if (isContains) {
                        continue
                    }
                    // After linkTo, definitions not found in currentScope are also looked up in
                    // the parent's scope.
                    currentScope.linkTo(scope)
                    if (ScopeDebug.config().isEnabled()) {
                        displayLog(
                            fragment.getKoin().logger,
                            DiLogLevel.DEBUG,
                            "$scopeViewModelTag, getScopeLinkParent:: findPrentScope link lastScope ,currentScope=$currentScope, lastScope=$scope",
                        )
                    }
                }
            }
        }
        if (ScopeDebug.config().isEnabled()) {
            displayLog(
                fragment.getKoin().logger,
                DiLogLevel.DEBUG,
                "$scopeViewModelTag, getScopeLinkParent:: currentFragment=$fragment,scope=$currentScope",
            )
        }
        // Resolves with no key and no qualifier, in this fragment's store and in the scope chosen
        // above.
        return resolveViewModel(
            QuadaDexButtonViewModel::class,
            viewModelStore,
            null,
            extras,
            qualifier,
            currentScope,
            null,
        ) as QuadaDexButtonViewModel
    }

    /**
     * 从父 Fragment 中查找共享的房间 ViewModel，找不到时在 [BaseLiveContainerFragment] 中创建
     */
    private fun findSharedRoomViewModel(): LiveRoomViewModel {
        val fragment: Fragment = this
        val qualifier: DiQualifier? = null
        val extrasProducer: (() -> CreationExtras)? = null
        if (ScopeDebug.config().isEnabled()) {
            displayLog(
                fragment.getKoin().logger,
                DiLogLevel.DEBUG,
                "$sharedViewModelTag, shareViewModel:: class:${LiveRoomViewModel::class.simpleName}, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:null",
            )
        }
        if (ScopeDebug.config().isEnabled()) {
            displayLog(
                fragment.getKoin().logger,
                DiLogLevel.DEBUG,
                "$sharedViewModelTag, getSharedViewModel:: currentFragment:$fragment, targetViewModel:${LiveRoomViewModel::class.getFullName()}, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:null",
            )
        }
        // Walks ancestor fragments from the direct parent upward until a LiveRoomViewModel is
        // found or created.
        var parentFragment = fragment.parentFragment
        var target: ViewModel? = null
        while (parentFragment != null) {
            val viewModelStore = parentFragment.viewModelStore
            // qualifier is a null local, so only the key-scanning branch below ever runs.
            if (qualifier != null) {
                target = viewModelStore.get(qualifier.value) as? LiveRoomViewModel
                if (ScopeDebug.config().isEnabled()) {
                    displayLog(
                        fragment.getKoin().logger,
                        DiLogLevel.DEBUG,
                        "$sharedViewModelTag, getSharedViewModel:: by qualifier:$qualifier, currentFragment:$fragment,parent:$parentFragment, find targetViewModel:$target",
                    )
                }
            } else {
                // Scans every key in the parent's store. If several values are LiveRoomViewModel,
                // the last one scanned wins, and a null key list means nothing is found in this
                // parent.
                val keys = viewModelKeys(viewModelStore)
                if (keys != null) {
                    for (key in keys) {
                        val value = viewModelStore.get(key as String)
                        if (ScopeDebug.config().isEnabled()) {
                            displayLog(
                                fragment.getKoin().logger,
                                DiLogLevel.DEBUG,
                                "$sharedViewModelTag, getSharedViewModel:: currentFragment:$fragment, targetViewModel:${LiveRoomViewModel::class.getFullName()},parent:$parentFragment,key:$key,value:$value",
                            )
                        }
                        if (value is LiveRoomViewModel) {
                            target = value
                        }
                    }
                }
            }
            if (target == null) {
                // If a BaseLiveContainerFragment parent holds no LiveRoomViewModel, one is created
                // in that parent's store using the parent's Koin scope. The loop still moves up
                // one level, and on that pass target is already set, so the loop breaks. The one
                // exception is a grandparent store that also holds a LiveRoomViewModel, which then
                // replaces the created one.
                if (parentFragment is BaseLiveContainerFragment) {
                    val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
                    target = resolveViewModel(
                        LiveRoomViewModel::class,
                        viewModelStore,
                        null,
                        extras,
                        qualifier,
                        parentFragment.getKoinScope(),
                        null,
                    )
                }
                parentFragment = parentFragment.parentFragment
                continue
            }
            if (ScopeDebug.config().isEnabled()) {
                displayLog(
                    fragment.getKoin().logger,
                    DiLogLevel.DEBUG,
                    "$sharedViewModelTag, getSharedViewModel:: currentFragment:$fragment, find the targetModel:$target from $parentFragment; break",
                )
            }
            break
        }
        // Reached only when no ancestor held a LiveRoomViewModel and none was a
        // BaseLiveContainerFragment.
        if (target == null) {
            throw IllegalStateException("$fragment can not find sharedViewModel:${LiveRoomViewModel::class.getFullName()}")
        }
        return target as LiveRoomViewModel
    }

    private fun handleQuadaDexEntryUi(c: QuadaDexEntry?) {
        // A null entry gives collect id 0, which the click handler then passes on as collect_id.
        mCollectId = c?.collectId ?: 0
        MicRewardsModule.getLogger().d(TAG, "daily_honor -> handleQuadaDexEntryUi :: mCollectId = $mCollectId, status = ${c?.status}, mButtonUiStatus = $mButtonUiStatus")
        // Any new entry stops a running countdown before the UI is redrawn.
        mStatusCountdownJob?.cancel()
        val binding = mBinding
        // A blank or null status hides the whole button and resets the background to the progress
        // drawable. mButtonUiStatus and the content description are left unchanged.
        if (StringUtils.isBlankOrNull(c?.status)) {
            binding.giftLayout.isVisible = false
            binding.countdownLayout.isVisible = false
            binding.avatarLayout.isVisible = false
            binding.dailyButtonRoot.setBackgroundResource(QuadaDexDrawables.bg_progress)
            binding.dailyButtonRoot.isVisible = false
            return
        }
        binding.dailyButtonRoot.isVisible = true
        if (c != null) {
            // For a collected task the result depends on the previously drawn status. PROCESS
            // moves to COMPLETE with a fade and the countdown, and COMPLETE moves to GOTTEN with a
            // fade. UNKNOWN or GOTTEN jumps straight to the avatar with no animation, for example
            // when the first entry seen is already collected.
            if (c.isCollectOver()) {
                when (mButtonUiStatus) {
                    STATUS_PROCESS -> {
                        binding.dailyButtonRoot.setBackgroundResource(QuadaDexDrawables.bg_countdown)
                        binding.avatarLayout.isVisible = false
                        // handleChangeUiAnim reads mButtonUiStatus (still PROCESS here) to pick
                        // the view to fade out, so the status must be assigned only after it.
                        setCountdownText()
                        handleChangeUiAnim(STATUS_COMPLETE)
                        // The countdown keeps this same entry, so at zero it calls this handler
                        // again with status COMPLETE and lands in the GOTTEN branch.
                        startTaskCountdownJob(c)
                        mButtonUiStatus = STATUS_COMPLETE
                    }
                    STATUS_COMPLETE -> {
                        binding.dailyButtonRoot.setBackgroundResource(QuadaDexDrawables.bg_gotten)
                        binding.giftLayout.isVisible = false
                        binding.avatarImage.loadUrlDrawable(c.avatarUrl, isCircle = true)
                        handleChangeUiAnim(STATUS_GOTTEN)
                        mButtonUiStatus = STATUS_GOTTEN
                    }
                    else -> {
                        binding.dailyButtonRoot.setBackgroundResource(QuadaDexDrawables.bg_gotten)
                        binding.giftLayout.isVisible = false
                        binding.countdownLayout.isVisible = false
                        binding.avatarLayout.isVisible = true
                        binding.avatarImage.loadUrlDrawable(c.avatarUrl, isCircle = true)
                        mButtonUiStatus = STATUS_GOTTEN
                    }
                }
            } else {
                binding.dailyButtonRoot.setBackgroundResource(QuadaDexDrawables.bg_progress)
                binding.giftLayout.isVisible = true
                binding.countdownLayout.isVisible = false
                binding.avatarLayout.isVisible = false
                binding.giftIcon.loadUrlDrawable(c.giftIcon)
                // Fills progress_format with current and total; the text is empty when the
                // fragment has no activity.
                binding.progressText.text = activity?.getFormattedStringForContext(QuadaDexStrings.progress_format, c.current, c.total)?.format() ?: ""
                mButtonUiStatus = STATUS_PROCESS
            }
        }
        // Exposes the current UI status as "daily_button_root/<status>/<TAG>"; for example, a
        // completed task gives "daily_button_root/2/QuadaDexButtonFragment".
        binding.dailyButtonRoot.contentDescription = "daily_button_root/$mButtonUiStatus/$TAG"
    }

    /**
     * Only PROCESS→COMPLETE (gift to countdown) and COMPLETE→GOTTEN (countdown to avatar) animate;
     * any other pair leaves one view null and does nothing.
     */
    private fun handleChangeUiAnim(targetStatus: Int) {
        val fromView: View? = when (mButtonUiStatus) {
            STATUS_PROCESS -> mBinding.giftLayout
            STATUS_COMPLETE -> mBinding.countdownLayout
            else -> null
        }
        val toView: View? = when (targetStatus) {
            STATUS_COMPLETE -> mBinding.countdownLayout
            STATUS_GOTTEN -> mBinding.avatarLayout
            else -> null
        }
        if (fromView != null && toView != null) {
            fromView.isVisible = true
            toView.isVisible = false
            // Fades the old view out over 250 ms, then hides it and restores its alpha to 1 so it
            // shows normally next time. It then fades the new view in from 0 over another 250 ms,
            // about 500 ms in all.
            fromView.animate()
                .alpha(0f)
                .setDuration(250)
                .setListener(
                    object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            fromView.isVisible = false
                            fromView.alpha = 1f
                            toView.alpha = 0f
                            toView.isVisible = true
                            toView.animate().alpha(1f).setDuration(250)
                        }
                    },
                )
                .start()
        }
    }

    private fun handleReceiveRewards(state: ReceiveRewardsState) {
        // When the current user received the reward, the dialog also gets the effect id, a click
        // action and a phone vibration. Otherwise only icon, avatar and nickname are passed.
        if (state.isMeReceive) {
            QuadaDexReceiveRewardsDialog().apply {
                arguments = Bundle().apply {
                    putString("effectId", state.effectId)
                    putString("avatar", state.avatar)
                    putString("nickname", state.nickname)
                    putString("iconUrl", state.giftIcon)
                }
                // Opens showQuadeLio for the signed-in account with source "bag"; empty strings
                // stand in for each missing account field.
                onClick = {
                    val mine = AccountManager.getAccountInfo()
                    val member = LiveMember(mine?.id ?: "", mine?.avatar_url ?: "", mine?.nickname ?: "")
                    mRoomViewModel.showQuadeLio(RoomMember(member), "bag")
                }
            }.also {
                it.show(childFragmentManager, QuadaDexReceiveRewardsDialog::class.java.simpleName)
                dealPhoneVibrate()
            }
        } else {
            // Same dialog class as above under another alias, so both branches show it with the
            // same fragment tag.
            QuadaDexRewardsDialog().apply {
                arguments = Bundle().apply {
                    putString("iconUrl", state.giftIcon)
                    putString("avatar", state.avatar)
                    putString("nickname", state.nickname)
                }
            }.also {
                it.show(childFragmentManager, QuadaDexRewardsDialog::class.java.simpleName)
            }
        }
    }

    /**
     * Vibrates for 300 ms: API 26+ uses a one-shot VibrationEffect at default amplitude, older
     * versions use the millisecond overload. Without a context or vibrator it does nothing.
     */
    private fun dealPhoneVibrate() {
        val vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        if (vibrator != null && vibrator.hasVibrator()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                vibrator.vibrate(300)
            }
        }
    }

    private fun initView() {
        // Called once from onCreateView, so the collectors and the click listener are registered
        // only once per fragment.
        initViewModel()
        initListener()
    }

    private fun initViewModel() {
        // Two child coroutines collect independently, and both call the same handler, so whichever
        // flow emits last decides the drawn state.
        lifecycleScope.launchWhenCreated {
            launch {
                mRoomViewModel.quadaDex.collect { c ->
                    handleQuadaDexEntryUi(c)
                }
            }
            launch {
                mViewModel.quadaDexFlow.collect { c ->
                    handleQuadaDexEntryUi(c)
                    // Posts QuadaDexHallRefreshEvent(true) when the entry has a non-blank sendId
                    // that differs from the signed-in account id. With no account, mMineId is null
                    // and any non-blank sendId triggers it.
                    if (!StringUtils.isBlankOrNull(c?.sendId) && c?.sendId != mMineId) {
                        // post event 通知更新
                        EventBusHelper.post(QuadaDexHallRefreshEvent(true))
                    }
                }
            }
        }
    }

    private fun initListener() {
        // Opens the routed daily-honor bottom dialog with room and member details. collect_type is
        // always 1, ids default to 0 when there is no current room, and nothing is shown if the
        // router does not return a DialogFragment.
        mBinding.dailyButtonRoot.onViewClick {
            val mineMember = mRoomViewModel.getMineInfo().member
            val room = mRoomViewModel.getCurrentRoom()
            val roomId = room?.getRoomId() ?: 0L
            val liveId = room?.getLiveId() ?: 0L
            val mode = room?.mode ?: 0
            val roomInfoArgs = arrayOf(
                "member_id" to mineMember.id,
                "avatar_url" to mineMember.avatarUrl,
                "collect_id" to mCollectId,
                "collect_type" to 1,
                "room_id" to roomId,
                "live_id" to liveId,
                "mode" to mode,
                "source" to "live_room",
            )
            (Router.build("/member/bottom_daily_honor", *roomInfoArgs) as? DialogFragment)
                ?.show(childFragmentManager, "BottomQuadaDexFragment")
        }
    }

    /**
     * Shows whole seconds, truncating any remainder: 3500 ms gives "3"; zero or negative gives
     * "0".
     */
    private fun setCountdownText() {
        mBinding.countdownText.text = when {
            mTimerDuration <= 0 -> 0.toString()
            else -> (mTimerDuration / 1000).toString()
        }
    }

    /**
     * Read from the account once, on first use; later account changes are not seen.
     */
    private val mMineId: String? by lazy { AccountManager.getAccountInfo()?.id }

    /**
     * Each second on Dispatchers.Default it subtracts 1000, then switches to Main to update the
     * text. From 10000 this gives ten ticks.
     */
    private fun startTaskCountdownJob(c: QuadaDexEntry) {
        mStatusCountdownJob?.cancel()
        mStatusCountdownJob = lifecycleScope.launch(Dispatchers.Default) {
            while (mTimerDuration > 0) {
                delay(1000L)
                mTimerDuration -= 1000L
                withContext(Dispatchers.Main) {
                    setCountdownText()
                    // At zero it redraws with the saved entry (COMPLETE → GOTTEN). If a
                    // receive-rewards state is pending, it shows the reward dialog and then emits
                    // null so the same state is not shown again.
                    if (mTimerDuration <= 0) {
                        handleQuadaDexEntryUi(c)
                        mViewModel.receiveRewardsState.value?.let {
                            handleReceiveRewards(it)
                            mViewModel.receiveRewardsState.emit(null)
                        }
                    }
                }
            }
            mStatusCountdownJob?.cancel()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding and initView are created only once, so returning to this fragment reuses the
        // first view and does not register collectors twice.
        if (_binding == null) {
            _binding = DailyHonorButtonBinding.inflate(inflater, container, false)
            initView()
        }
        return _binding?.root
    }

    override fun onDestroy() {
        // Stops the countdown so it no longer touches the binding after the fragment is destroyed.
        mStatusCountdownJob?.cancel()
        super.onDestroy()
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    /**
     * UI status values written to mButtonUiStatus and shown in the content description. UNKNOWN
     * (0) remains until the first entry with a non-blank status is drawn.
     */
    companion object {
        /**
         * 任务进度 -- 进行中，显示礼物图标与进度
         */
        private const val STATUS_PROCESS = 1

        /**
         * 任务进度 -- 已完成，显示倒计时
         */
        private const val STATUS_COMPLETE = 2

        /**
         * 任务进度 -- 已领取，显示头像
         */
        private const val STATUS_GOTTEN = 3

        /**
         * 默认 -- UI 状态
         */
        private const val UNKNOWN = 0
    }
}
