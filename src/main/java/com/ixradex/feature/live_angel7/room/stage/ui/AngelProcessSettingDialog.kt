/*
 * Shows a bottom sheet where the user picks a duration from 1 to 60 on a wheel and then starts a
 * countdown, moves to the next angel stage, or ends the process after a confirmation. Each action
 * is a call on a stage view model shared with an ancestor fragment. onCreateView inflates the
 * binding once and runs initView, which sets up the wheel, starts collecting the view model's
 * flows, and then wires the buttons. The view models are resolved lazily by shareViewModel, which
 * walks up the parent fragments looking in each ViewModelStore. If a BaseLiveContainerFragment
 * holds no match, it has Koin create one in that fragment's store and scope. onStart makes the
 * sheet wrap its content and stops it from being swiped away.
 */
@file:OptIn(KoinInternalApi::class)

package com.ixradex.feature.live_angel7.room.stage.ui

import android.graphics.Typeface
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
import app.prilafen.stage.AngelStageViewModel
import com.contrarywind.view.WheelView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import databinding.ViewMlAngel7AngelProcessSettingDialogBinding
import kotlinx.coroutines.launch
import livebase.LiveBaseModule as LiveCore
import app.liveroom2.LiveRoomViewModel
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.ext.getFullName
import resource.R
import app.fragment.viewModelKeys
import app.fragment.sharedViewModelTag as viewModelLogTag
import org.koin.core.annotation.KoinInternalApi
import app.live.stage.StageLogHolder
import live.angel.model.AngelProcessUiState
import click.setOnClick
import com.contrarywind.adapter.ArrayWheelAdapter

/**
 * 7号位天使过程设置弹层
 */
class AngelProcessSettingDialog : BottomSheetDialogFragment() {
    companion object {
        private val TAG = AngelProcessSettingDialog::class.java.simpleName
        /**
         * A null manager does nothing. A new dialog is only shown when no fragment is registered
         * under TAG or that fragment is not added, so repeated calls do not stack copies.
         */
        fun show(fm: FragmentManager?) {
            if (fm != null) {
                val fragment = fm.findFragmentByTag(TAG)
                if (fragment==null || !fragment.isAdded) {
                    AngelProcessSettingDialog().show(fm, TAG)
                }
            }
        }
    }

    /**
     * Wheel index i maps to duration i + 1 through elementAt, so this range and the wheel's list
     * must hold the same values in the same order.
     */
    val mDurations by lazy {
        IntRange(1, 60)
    }
    private var _binding: ViewMlAngel7AngelProcessSettingDialogBinding? = null
    /**
     * Throws if read before onCreateView has set _binding.
     */
    val mBinding
        get() = _binding!!
/**
 * Resolved on first access. That happens inside initViewModel and the click handlers, so the
 * fragment must already be attached under its parents by then.
 */
val mViewModel: AngelStageViewModel by shareViewModel()
    private val mRoomViewModel by shareViewModel<LiveRoomViewModel>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is inflated only once, so initView and its collectors and listeners are not
        // set up again when the view is recreated.
        if (_binding == null) {
            _binding=ViewMlAngel7AngelProcessSettingDialogBinding.inflate(inflater, container, false)
            initView()
        }
        return _binding?.root
    }

    private fun initListener() {
        val binding = mBinding
        binding.processSettingCountdownBtn.setOnClick {
            // Reads the wheel position, not a stored value. For example, currentItem 4 gives
            // elementAt(4) = 5.
            val selectedDuration =
                mDurations.elementAt(binding.processSettingWheelView.currentItem)
            StageLogHolder.logger
                .v(
                    TAG,
                    "seven_angel -> initListener :::: onClick countdown_btn :: selectedDuration = $selectedDuration"
                )
            // 按所选时长开始倒计时
            mViewModel.setAngelProcessDuration(selectedDuration)
        }
        binding.processSettingNextBtn.setOnClick {
            // 进入下一阶段
            mViewModel.switchAngelProcess(1)
        }
        binding.processSettingEndBtn.setOnClick {
            showAngelProcessEndDialog()
        }
        binding.processSettingClose.setOnClickListener {
            // Allowing state loss keeps the dismissal from failing if it runs after the state has
            // been saved.
            dismissAllowingStateLoss()
        }
    }

    /**
     * The wheel is configured before the listeners, which read its currentItem.
     */
    private fun initView() {
        initWheelView()
        initViewModel()
        initListener()

    }

    private fun initViewModel() {
        // Both child coroutines run at the same time in the fragment's lifecycleScope and stop
        // with it.
        lifecycleScope.launchWhenCreated {
            launch {
                mViewModel.stageState.collect {seven->
                    if (seven != null) {
                        // Only a Success state carries data. Any other non-null state gives a null
                        // seat, so isLastStage is false and the button stays visible.
                        val seat = (seven as? AngelProcessUiState.Success)?.data
                        // 已处于最后一个阶段时隐藏"下一阶段"按钮
                        val isLastStage = seat?.angelStageList?.lastOrNull()?.let {
                            // For example, with stages [1, 2, 3] and angelStage 3, the last entry
                            // matches and the button is hidden. An empty list gives lastOrNull()
                            // == null, which counts as not last.
                            it.stage == seat.angelStage
                        } ?: false
                        mBinding.processSettingNextBtn.visibility = if (isLastStage) View.GONE else View.VISIBLE
                    }
                }
            }
            launch {
                // Every emission, whatever its value, closes the dialog.
                mViewModel.loadingFlow.collect {
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    private fun initWheelView() {
        // <editor-fold defaultstate="collapsed" desc="长度">
        val lengthList = (mDurations.first..mDurations.last).toList()

        mBinding.processSettingWheelView.apply {
            setDividerType(WheelView.DividerType.FILL)
            setTypeface(Typeface.DEFAULT)
            setCyclic(false)
            adapter = ArrayWheelAdapter(lengthList)
            // Selects the entry 5 by default.
            currentItem = lengthList.indexOf(5)
            setItemsVisibleCount(5)

        }
        // </editor-fold> 长度
    }

    /**
     * 结束7号位天使过程的确认弹窗
     */
    private fun showAngelProcessEndDialog() {
        // Hosted on childFragmentManager, so the confirmation belongs to this dialog. Only a true
        // result ends the process.
        AngelProcessEndDialog.show(childFragmentManager) { isConfirm ->
            if (isConfirm) {
                // 确认后结束过程
                mViewModel.switchAngelProcess(2)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Makes the bottom sheet container take the height of its content instead of a fixed
        // height.
        dialog?.window?.findViewById<FrameLayout?>(R.id.design_bottom_sheet)?.layoutParams?.height =
            ViewGroup.LayoutParams.WRAP_CONTENT
        // 底部弹窗不可下滑隐藏,并按内容高度展开
        view?.post {
            // Posting waits for layout, so measuredHeight is known. Setting the peek height to it
            // shows the whole sheet at once, and it falls back to 0 if the view is gone.
            view?.parent?.let { it as? View }?.let { parent ->
                val mBehavior = (parent.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior
                (mBehavior as? BottomSheetBehavior<*>)?.apply {
                    isHideable = false
                    peekHeight = view?.measuredHeight ?: 0
                }
                // Clears the container's background so only the layout's own background shows.
                parent.setBackgroundResource(R.color.transparent)
            }
        }

    }
}

/**
 * 延迟从父级 Fragment 中查找共享的 ViewModel
 */
private inline fun <reified T : ViewModel> Fragment.shareViewModel(
    qualifier: Qualifier? = null,
    noinline extrasProducer: (() -> CreationExtras)? = null,
    noinline parameters: ParametersDefinition? = null
): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    // Logging only happens when the debug config is on.
    if (LiveCore.config.debug) {
        getKoin().logger.debug(
            "${viewModelLogTag()}, shareViewModel:: class:${T::class.simpleName}, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
        )
    }
    // With LazyThreadSafetyMode.NONE there is no locking, so the first access should come from a
    // single thread, normally the main thread.
    getSharedViewModel<T>(qualifier, extrasProducer, parameters)
}

/**
 * 逐级向上查找父级 Fragment 中的 ViewModel,
 * 在 BaseLiveContainerFragment 中未找到时由 Koin 创建
 */
private inline fun <reified T : ViewModel> Fragment.getSharedViewModel(
    qualifier: Qualifier? = null,
    noinline extrasProducer: (() -> CreationExtras)? = null,
    noinline parameters: ParametersDefinition? = null
): T {
    val fragment = this
    if (LiveCore.config.debug) {
        getKoin().logger.debug(
            "${viewModelLogTag()}, getSharedViewModel:: currentFragment:$fragment, targetViewModel:${T::class.getFullName()}, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
        )
    }
    // The search starts at the parent, so this fragment's own store is never checked.
    var parentFragment = fragment.parentFragment
    var target: ViewModel? = null
    while (parentFragment != null) {
        val viewModelStore = parentFragment.viewModelStore
        if (qualifier != null) {
            // Uses qualifier.value as the store key. A value of another type casts to null.
            target = viewModelStore.get(qualifier.value) as? T
            if (LiveCore.config.debug) {
                getKoin().logger.debug(
                    "${viewModelLogTag()}, getSharedViewModel:: by qualifier:$qualifier, currentFragment:$fragment,parent:$parentFragment, find targetViewModel:$target"
                )
            }
        } else {
            // Without a qualifier, every key is checked and the loop does not break, so if several
            // stored view models match T, the last one wins.
            val keys = viewModelKeys(viewModelStore)
            if (keys != null) {
                for (key in keys) {
                    val value = viewModelStore.get(key as String)
                    if (LiveCore.config.debug) {
                        getKoin().logger.debug(
                            "${viewModelLogTag()}, getSharedViewModel:: currentFragment:$fragment, targetViewModel:${T::class.getFullName()},parent:$parentFragment,key:$key,value:$value"
                        )
                    }
                    if (value is T) {
                        target = value
                    }
                }
            }
        }
        if (target == null) {
            // Only a BaseLiveContainerFragment may create the missing view model. It goes into
            // that parent's store and Koin scope, using the given extras or else this fragment's
            // default extras.
            if (parentFragment is BaseLiveContainerFragment) {
                val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
                target = resolveViewModel(
                    T::class,
                    viewModelStore,
                    extras = extras,
                    qualifier = qualifier,
                    scope = parentFragment.getKoinScope(),
                    parameters = parameters
                )
            }
            // Moves up one level, whether or not a view model was just created.
            parentFragment = parentFragment.parentFragment
            continue
        }
        if (LiveCore.config.debug) {
            getKoin().logger.debug(
                "${viewModelLogTag()}, getSharedViewModel:: currentFragment:$fragment, find the targetModel:$target from $parentFragment; break"
            )
        }
        break
    }
    // Reached when the walk ends without a match.
    if (target == null) {
        throw IllegalStateException("$fragment can not find sharedViewModel:${T::class.getFullName()}")
    }
    return target as T
}
