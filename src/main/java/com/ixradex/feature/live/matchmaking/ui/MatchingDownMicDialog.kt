/*
 * Shows a bottom sheet at the end of a match where the user picks which of two guests to take off
 * the mic, with a countdown that confirms the choice on its own. `show` puts the `MatchEndInfo`
 * into the arguments. `onCreateView` inflates once, reads that data, fills the two guest rows,
 * starts the countdown and wires the clicks. The confirm button, tapped or clicked by the timer,
 * calls `leaveMic` on the shared `LiveRoomViewModel` for each selected guest and then dismisses.
 * `onStart` pins the sheet to a fixed height and makes it non-hideable and non-cancelable.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.ixradex.feature.live.matchmaking.ui

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import live.matchmaking.bean.MatchEndInfo
import viewext.onClick
import util.DensityUtils
import viewext.onClick
import utils.LifecycleUtils
import app.ui.state.ListStateBinding
import app.i18n.ResourceHelper
import app.image.ImageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import livebase.LiveBaseModule
import app.liveroom2.LiveRoomViewModel
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import app.logging.Level
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.ext.getFullName
import res.Drawables as StateDrawables
import res.StateStrings
import app.res.state.StateViewIds
import app.fragment.logTag as getLogPrefix
import app.fragment.getSharedSet
import app.text.StringUtils

class MatchingDownMicDialog : BottomSheetDialogFragment() {
    companion object {
        private val TAG = MatchingDownMicDialog::class.java.simpleName

        /**
         * Arguments key under which `show` stores the `MatchEndInfo` and `initData` reads it back.
         */
        private const val BUNDLE_MATCHING_DOWN_MIC_DIALOG_DATA = "matching_down_mic_dialog_data"

        // 匹配结束默认 30 秒
        private const val DEFAULT_TIMER_DURATION = 30000L

        /**
         * A null manager shows nothing. Null data leaves the arguments unset, so `mData` stays
         * null, the 30 s default holds and the layout's own texts stay.
         */
        fun show(manager: FragmentManager?, data: MatchEndInfo?) {
            if (manager == null) return
            MatchingDownMicDialog().apply {
                data?.let {
                    val bundle = Bundle()
                    bundle.putParcelable(BUNDLE_MATCHING_DOWN_MIC_DIALOG_DATA, data)
                    arguments = bundle
                }
                show(manager, TAG)
            }
        }
    }

    private var _binding: ListStateBinding? = null
    /**
     * Throws if read before `onCreateView` has inflated `_binding`. Nothing here sets it back to
     * null.
     */
    internal val mBinding get() = _binding!!

    private var mData: MatchEndInfo? = null

    /**
     * Countdown job from `initDismissTimer`. It is cancelled in `onDestroy`.
     */
    private var mDismissTimerJob: Job? = null

    // 对方已下麦弹窗消失倒计时
    private var mTimerDuration = DEFAULT_TIMER_DURATION

    /**
     * Which guest rows are selected. `setDownMicMembers` starts with only the male row selected,
     * and the click listeners never let both flags become false.
     */
    private var mSelectMale: Boolean = false
    private var mSelectFemale: Boolean = false

    // 沿父 Fragment 链查找共享的 LiveRoomViewModel，在 BaseLiveContainerFragment 处按需创建
    private val mRoomViewModel: LiveRoomViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val fragment: Fragment = this
        val qualifier: Qualifier? = null
        val extrasProducer: (() -> CreationExtras)? = null
        val parameters: ParametersDefinition? = null
        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val message = "${getLogPrefix()}, shareViewModel:: class:${LiveRoomViewModel::class.simpleName}" +
                ", qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }
        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val message = "${getLogPrefix()}, getSharedViewModel:: currentFragment:$fragment" +
                ", targetViewModel:${LiveRoomViewModel::class.getFullName()}" +
                ", qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }
        // The search starts at the parent, not at the dialog's own store, and climbs one parent
        // per loop pass.
        var parentFragment = fragment.parentFragment
        var viewModel: ViewModel? = null
        while (parentFragment != null) {
            val viewModelStore = parentFragment.viewModelStore
            if (qualifier != null) {
                viewModel = viewModelStore.get(qualifier.value) as? LiveRoomViewModel
                if (LiveBaseModule.config.debug) {
                    val logger = fragment.getKoin().logger
                    val message = "${getLogPrefix()}, getSharedViewModel:: by qualifier:$qualifier" +
                        ", currentFragment:$fragment,parent:$parentFragment, find targetViewModel:$viewModel"
                    if (logger.isAt(Level.DEBUG)) {
                        logger.display(Level.DEBUG, message)
                    }
                }
            } else {
                // Since `qualifier` is null, this branch always runs. It scans the keys
                // `getSharedSet` reports for this store.
                val keys = getSharedSet(viewModelStore)
                if (keys != null) {
                    for (key in keys) {
                        val value = viewModelStore.get(key as String)
                        if (LiveBaseModule.config.debug) {
                            val logger = fragment.getKoin().logger
                            val message = "${getLogPrefix()}, getSharedViewModel:: currentFragment:$fragment" +
                                ", targetViewModel:${LiveRoomViewModel::class.getFullName()}" +
                                ",parent:$parentFragment,key:$key,value:$value"
                            if (logger.isAt(Level.DEBUG)) {
                                logger.display(Level.DEBUG, message)
                            }
                        }
                        // If several keys hold a `LiveRoomViewModel`, the one seen last wins.
                        if (value is LiveRoomViewModel) {
                            viewModel = value
                        }
                    }
                }
            }
            // Nothing found in this parent. A `BaseLiveContainerFragment` gets a model resolved
            // through Koin into its own store. The loop then moves up anyway, and on the next pass
            // the non-null `viewModel` leads to the break (or the loop ends at the top).
            if (viewModel == null) {
                if (parentFragment is BaseLiveContainerFragment) {
                    val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
                    viewModel = resolveViewModel(
                        LiveRoomViewModel::class,
                        viewModelStore,
                        extras = extras,
                        qualifier = qualifier,
                        scope = parentFragment.getKoinScope(),
                        parameters = parameters
                    )
                }
                parentFragment = parentFragment.parentFragment
                continue
            }
            if (LiveBaseModule.config.debug) {
                val logger = fragment.getKoin().logger
                val message = "${getLogPrefix()}, getSharedViewModel:: currentFragment:$fragment" +
                    ", find the targetModel:$viewModel from $parentFragment; break"
                if (logger.isAt(Level.DEBUG)) {
                    logger.display(Level.DEBUG, message)
                }
            }
            break
        }
        // No ancestor held a model and none was a `BaseLiveContainerFragment`, so first access
        // fails with this exception.
        if (viewModel == null) {
            throw IllegalStateException(
                "$fragment can not find sharedViewModel:${LiveRoomViewModel::class.getFullName()}"
            )
        }
        viewModel as LiveRoomViewModel
    }

    /**
     * Does nothing when the state is unchanged. Otherwise it swaps the male row between its
     * selected and unselected fill, stroke and check mark, stores the flag, and refreshes the
     * button's content description.
     */
    private fun handleSelectMaleTheme(select: Boolean) {
        if (select == mSelectMale) return
        mBinding.apply {
            if (select) {
                //默认背景颜色
                downMicMaleLayout.setNormalBackgroundColor(Color.parseColor("#FFFAFB"))
                downMicMaleLayout.setNormalStrokeColor(Color.parseColor("#E64560"))
                downMicMaleSelected.visibility = View.VISIBLE
            } else {
                //默认背景颜色
                downMicMaleLayout.setNormalBackgroundColor(Color.parseColor("#FFFFFF"))
                downMicMaleLayout.setNormalStrokeColor(Color.parseColor("#E6E6E6"))
                downMicMaleSelected.visibility = View.GONE
            }
        }

        mSelectMale = select
        setButtonContentDescription()
    }

    /**
     * Same as `handleSelectMaleTheme`, but for the female row and `mSelectFemale`.
     */
    private fun handleSelectFemaleTheme(select: Boolean) {
        if (select == mSelectFemale) return
        mBinding.apply {
            if (select) {
                //默认背景颜色
                downMicFemaleLayout.setNormalBackgroundColor(Color.parseColor("#FFFAFB"))
                downMicFemaleLayout.setNormalStrokeColor(Color.parseColor("#E64560"))
                downMicFemaleSelected.visibility = View.VISIBLE
            } else {
                //默认背景颜色
                downMicFemaleLayout.setNormalBackgroundColor(Color.parseColor("#FFFFFF"))
                downMicFemaleLayout.setNormalStrokeColor(Color.parseColor("#E6E6E6"))
                downMicFemaleSelected.visibility = View.GONE
            }
        }

        mSelectFemale = select
        setButtonContentDescription()
    }


    /**
     * Reads arguments only while `mData` is null. API 33+ uses the typed `getParcelable` overload,
     * older versions the untyped one.
     */
    private fun initData() {
        mData ?: run {
            mData =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arguments?.getParcelable(
                        BUNDLE_MATCHING_DOWN_MIC_DIALOG_DATA,
                        MatchEndInfo::class.java
                    )
                } else {
                    arguments?.getParcelable(BUNDLE_MATCHING_DOWN_MIC_DIALOG_DATA)
                }
        }
        (mData?.duration ?: 0).let {
            if (it > 0) {
                mTimerDuration = it * 1000
            }
        }
    }

    private fun initDismissTimer() {
        // Each pass sets the text on Main, waits one second and subtracts 1000. Starting at 30000,
        // the button shows 30 down to 1, and the loop stops once the value reaches 0.
        mDismissTimerJob = lifecycleScope.launch(Dispatchers.IO) {
            while (mTimerDuration > 0) {
                withContext(Dispatchers.Main) {
                    setCloseCountdownText()
                }
                delay(1000)
                mTimerDuration -= 1000
            }

            withContext(Dispatchers.Main) {
                // When time runs out, the confirm button is clicked programmatically. Whatever is
                // selected at that moment gets taken off the mic, just as with a manual tap.
                mBinding.downMicDialogButton.performClick()
            }

            mDismissTimerJob?.cancel()
        }
    }

    private fun initListener() {
        mBinding.apply {
            // Tapping an unselected row selects it. Tapping a selected row clears it only when the
            // other row is selected, so at least one row always stays selected.
            downMicMaleLayout.setOnClickListener {
                if (!mSelectMale) {
                    handleSelectMaleTheme(true)
                    // 当前选中女，再次点击，男不选中
                } else if (mSelectFemale) {
                    handleSelectMaleTheme(false)
                }
            }

            downMicFemaleLayout.setOnClickListener {
                if (!mSelectFemale) {
                    handleSelectFemaleTheme(true)
                } else if (mSelectMale) {
                    handleSelectFemaleTheme(false)
                }
            }

            // The male row maps to guest index 0 and the female row to index 1. With both
            // selected, `leaveMic` is called twice. A missing guest passes a null id.
            downMicDialogButton.onClick {
                if (mSelectMale) {
                    mRoomViewModel.leaveMic(mData?.guests?.firstOrNull()?.id)
                }

                if (mSelectFemale) {
                    mRoomViewModel.leaveMic(mData?.guests?.getOrNull(1)?.id)
                }

                // Dismisses even after state is saved, since the timer can fire this click at any
                // time.
                dismissAllowingStateLoss()
            }
        }
    }

    private fun initView() {
        setDownMicMembers()
        initDismissTimer()
        initListener()
    }

    private fun setButtonContentDescription() {
        // Encodes the selection and the current room mode, with 0 when there is no current room.
        // The male text is also the fallback when only the male row, or (not reachable through the
        // listeners) neither row, is selected.
        mBinding.downMicDialogButton.contentDescription = if (mSelectMale && mSelectFemale) {
            "live_down_mic_dialog_button_male_female/mode_${mRoomViewModel.currentRoom?.mode ?: 0}/$TAG"
        } else if (mSelectFemale) {
            "live_down_mic_dialog_button_female/mode_${mRoomViewModel.currentRoom?.mode ?: 0}/$TAG"
        } else {
            "live_down_mic_dialog_button_male/mode_${mRoomViewModel.currentRoom?.mode ?: 0}/$TAG"
        }
    }

    /**
     * 定时器异步回调时 fragment 可能已 detached，仅在 fragment 仍存活且已添加时更新倒计时文字
     */
    internal fun setCloseCountdownText() {
        // Also guards the first call, which comes from the timer right after launch. At that point
        // `onCreateView` has not yet returned the view.
        if (LifecycleUtils.isAlive(this@MatchingDownMicDialog) && isAdded) {
            mBinding.downMicDialogButton.text =
                ResourceHelper.getFormattedStringForFragment(
                    this,
                    StateStrings.countdown, mTimerDuration / 1000
                )
        }
    }

    private fun setDownMicMembers() {
        // Sets the flags directly instead of through the theme handlers, so no colors or check
        // marks are changed here.
        mSelectMale = true
        mSelectFemale = false
        setButtonContentDescription()
        mBinding.apply {
            mData?.let { data ->
                if (!StringUtils.isEmpty(data.title)) {
                    downMicDialogTitle.text = data.title
                }

                if (!StringUtils.isEmpty(data.subtitle)) {
                    downMicDialogSubtitle.text = data.subtitle
                }

                // Guest 0 fills the male (left) row. A missing guest leaves the row as inflated.
                data.guests?.firstOrNull()?.let { leftMember ->
                    ImageLoader.loadUrlDrawable(downMicMaleAvatar, leftMember.avatar, needCircle = true)
                    downMicMaleName.text = leftMember.name
                }

                // Guest 1 fills the female (right) row. A list with fewer than two guests leaves
                // this row as inflated.
                data.guests?.getOrNull(1)?.let { rightMember ->
                    ImageLoader.loadUrlDrawable(downMicFemaleAvatar, rightMember.avatar, needCircle = true)
                    downMicFemaleName.text = rightMember.name
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The null check makes inflation and all setup, including starting the timer, run once per
        // dialog instance.
        _binding ?: run {
            _binding = ListStateBinding.inflate(inflater, container, false)
            initData()
            initView()
        }

        return _binding?.root
    }

    override fun onDestroy() {
        // Stops the countdown so it cannot click the button after the dialog is destroyed.
        mDismissTimerJob?.cancel()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Fixes the sheet container at 360 dp before it is laid out.
        dialog?.window?.findViewById<FrameLayout>(StateViewIds.bottomSheet)?.apply {
            layoutParams?.apply {
                height = DensityUtils.dpToPx(360)
            }
        }

        // Posted so that `measuredHeight` holds a real value after layout. Setting `peekHeight` to
        // the full height together with `isHideable = false` keeps the sheet fully open, so it
        // cannot be dragged away.
        view?.post {
            (view?.parent as? View)?.let { bottomSheet ->
                (bottomSheet.layoutParams as? CoordinatorLayout.LayoutParams)?.let { params ->
                    (params.behavior as? BottomSheetBehavior<*>)?.apply {
                        isHideable = false
                        peekHeight = view?.measuredHeight ?: 0
                    }
                }

                bottomSheet.setBackgroundResource(StateDrawables.dialogBackground)
            }
        }

        // Back presses and outside touches do nothing, so the dialog closes only through the
        // confirm button, tapped or fired by the timer.
        isCancelable = false
    }
}

// The down-mic views of the list state layout: the male (left) guest's row, the female (right) guest's row, the button.
private val ListStateBinding.downMicDialogTitle get() = titleText
private val ListStateBinding.downMicDialogSubtitle get() = subtitleText
private val ListStateBinding.downMicMaleLayout get() = firstLayout
private val ListStateBinding.downMicMaleAvatar get() = firstIcon
private val ListStateBinding.downMicMaleName get() = firstLabel
/**
 * The male row's check mark is `secondIcon`, while the female row uses `thirdIcon` for the avatar
 * and `fourthIcon` for its check mark.
 */
private val ListStateBinding.downMicMaleSelected get() = secondIcon
private val ListStateBinding.downMicFemaleLayout get() = secondLayout
private val ListStateBinding.downMicFemaleAvatar get() = thirdIcon
private val ListStateBinding.downMicFemaleName get() = secondLabel
private val ListStateBinding.downMicFemaleSelected get() = fourthIcon
/**
 * The button is the third label. Its text shows the countdown and its content description shows
 * the selection.
 */
private val ListStateBinding.downMicDialogButton get() = thirdLabel
