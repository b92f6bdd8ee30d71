/*
 * Hosts the finger-guessing game as a full-height, non-cancelable bottom sheet dialog. The
 * companion show packs the ids and the game response into arguments. On first view creation,
 * initData hands the response to the view model, or exits when there is none, and initViewModel
 * starts collectors for UI state, game result and loading state. handleGameUiState maps each UI
 * state to one child fragment in a single container and toggles the loading view, group and close
 * button. Closing goes through a confirm dialog that ends a running game first, and live-room
 * events switch the view model between joining and leaving its channel.
 */
package com.ixradex.feature.message.game.ui.talretor

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.ixradex.feature.message.game.bean.TalreTorGameResponse
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obrovan.core.uikit.component.UiKitTextHintDialog
import dialogutil.initDialogFragment
import eventbusutil.registerEventBus
import eventbusutil.unregisterEventBus
import app.databinding2.LoadingBinding
import gamestate.FingerGuessingGameInfo
import gamestate.FingerGuessingGameResult
import app.talretor.TalreTorGameUiState
import app.game.finger.TalreTorGameViewModel
import kotlinx.coroutines.launch
import utils.isFragmentAlive
import liveevent.LiveRoomEnteredEvent
import messagegame.R
import messagegame.gameLogger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.i18n.ResourceHelper
import app.text.isBlankOrNull
import viewclick.setClickListener

class TalreTorGameFragment2 : BottomSheetDialogFragment() {
    /**
     * Created on first access, which is in initData or initViewModel. The three lazy ids are read
     * at that moment, so they must be settled before the view is created.
     */
    private val mViewModel: TalreTorGameViewModel by viewModel {
        parametersOf(mChatId, mTargetId, mSource)
    }

    /**
     * 用于缓存子 Fragment 的 Tag，防止重复替换
     */
    private var mGameInfoFragmentTag = ""

    private var mBinding: LoadingBinding? = null

    /**
     * These public fields take priority over the matching argument when set before the view is
     * created. For data, only a null value falls back to the bundle.
     */
    var data: TalreTorGameResponse? = null
    var chatId: String? = null
    var targetId: String? = null
    var source: String? = null

    /**
     * lazy resolves once: a non-blank chatId wins, otherwise the argument is used. A later change
     * to chatId is not seen after first access. The same rule applies to mTargetId and mSource
     * below.
     */
    private val mChatId: String? by lazy {
        if (chatId.isBlankOrNull()) {
            arguments?.getString(BUNDLE_KEY_CHAT_ID)
        } else {
            chatId
        }
    }

    private val mTargetId: String? by lazy {
        if (targetId.isBlankOrNull()) {
            arguments?.getString(BUNDLE_KEY_TARGET_ID)
        } else {
            targetId
        }
    }

    private val mSource: String? by lazy {
        if (source.isBlankOrNull()) {
            arguments?.getString(BUNDLE_KEY_SOURCE)
        } else {
            source
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDialogFragment(this)
        // Registration is paired with unregisterEventBus in onDestroy, so the subscriber lives for
        // the whole fragment instance, not just its view.
        registerEventBus(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is kept across view recreation. initData and initView therefore run once per
        // fragment instance, and later calls return the same root.
        if (mBinding == null) {
            mBinding = LoadingBinding.inflate(inflater, container, false)

            initData()
            initView()
        }
        return mBinding?.root
    }

    private fun initData() {
        // Does nothing when arguments is null. The companion show always sets a bundle, even an
        // empty one, so that path always reaches the checks below.
        arguments?.let { bundle ->

            if (data == null) {
                // API 33 added the typed getParcelable overload. Older versions use the untyped
                // call with a safe cast, so a wrong type yields null rather than a crash.
                data = if (Build.VERSION.SDK_INT >= 33) {
                    bundle.getParcelable(BUNDLE_KEY_GAME_INFO, TalreTorGameResponse::class.java)
                } else {
                    bundle.getParcelable<Parcelable>(BUNDLE_KEY_GAME_INFO) as? TalreTorGameResponse
                }
            }

            val gameInfo = data
            if (gameInfo == null) {
                // With no game response, there is nothing to show, so the view model is told to
                // exit instead of parsing.
                mViewModel.exitGame()
            } else {
                mViewModel.parseTalreTorGameResponse(gameInfo)
            }
        }
    }

    private fun initView() {
        initViewModel()
        initListener()
    }

    private fun initListener() {
        val binding = mBinding ?: return

        // A tap on the outer area only offers to close while the close button is visible, which
        // handleGameUiState allows only in the Ready state.
        binding.talreTorGameRoot.setClickListener {
            if (binding.talreTorCloseBt.visibility == View.VISIBLE) {
                showCloseGameDialog()
            }
        }
        // An empty listener makes the content area consume its own clicks, so taps inside it do
        // not reach the root's close handler.
        binding.container.setOnClickListener {
            // do nothing
        }
        binding.talreTorCloseBt.setClickListener {
            showCloseGameDialog()
        }
    }

    private fun showCloseGameDialog() {
        // Guards against showing a dialog after the fragment is detached, because requireContext
        // below would throw then.
        if (!isFragmentAlive(this@TalreTorGameFragment2) || !isAdded) {
            return
        }
        val title = ResourceHelper.getString(this@TalreTorGameFragment2, R.string.message_game_exit_game)
        val confirm = ResourceHelper.getString(this@TalreTorGameFragment2, R.string.message_game_exit_game_confirm)
        val cancel = ResourceHelper.getString(this@TalreTorGameFragment2, R.string.message_game_exit_game_cancel)

        UiKitTextHintDialog(requireContext())
            .setTitleText(title)
            .setConfirmText(confirm)
            .setCancelText(cancel)
            .setOnClickListener(object : UiKitTextHintDialog.OnClickListener {
                override fun onConfirmClick(customTextHintDialog: UiKitTextHintDialog) {
                    handleClickCloseGame()
                }

                override fun onCancelClick(customTextHintDialog: UiKitTextHintDialog) {

                }
            })
            .show()
    }

    private fun handleClickCloseGame() {
        val uiState = mViewModel.uiState.value
        // The game is ended only for a Ready state whose info is a FingerGuessingGameInfo still
        // marked playing. In every case the sheet is dismissed, allowing state loss.
        if (uiState is TalreTorGameUiState.Ready) {
            val gameInfo = uiState.gameInfo
            if (gameInfo is FingerGuessingGameInfo && gameInfo.isPlaying) {
                mViewModel.endGame()
            }
        }
        dismissAllowingStateLoss()
    }

    private fun initViewModel() {
        // Three child coroutines collect in parallel under the fragment's lifecycle scope, so one
        // flow's collection does not block the others.
        lifecycleScope.launchWhenCreated {
            launch {
                mViewModel.uiState.collect { onUiStateChanged ->
                    handleGameUiState(onUiStateChanged)
                }
            }

            launch {
                mViewModel.gameResult.collect {
                    // Null results are skipped. The win and lose dialogs are hosted by
                    // childFragmentManager, so they go away with this fragment. Other result types
                    // are ignored.
                    if (it != null && isFragmentAlive(this@TalreTorGameFragment2) && isAdded) {
                        when (it) {
                            is FingerGuessingGameResult.Win -> {
                                TalreTorGameWinDialog.show(childFragmentManager, it.data)
                            }
                            is FingerGuessingGameResult.Lose -> {
                                TalreTorGameLoseDialog.show(childFragmentManager, it.data)
                            }
                            else -> {}
                        }
                    }
                }
            }

            launch {
                mViewModel.loadingState.collect {
                    // A value of 0 shows the loading view, and any other value hides it.
                    if (it == 0) {
                        // 加载状态
                        mBinding?.talreTorLoadingView?.show()
                    } else {
                        mBinding?.talreTorLoadingView?.hide()
                    }
                }
            }
        }
    }

    private suspend fun handleGameUiState(onUiStateChanged: TalreTorGameUiState) {
        val binding = mBinding ?: return

        // Loading and Error only toggle the loading view and produce no fragment. Matching, Ready,
        // Playing and Ended each map to a child fragment and its tag. For example, Playing
        // followed by Ended maps both times to the detail fragment, so the second state returns
        // early without a new transaction.
        val (targetFragment, targetTag) = when (onUiStateChanged) {
            is TalreTorGameUiState.Loading -> {
                binding.talreTorLoadingView.show()
                null to ""
            }

            is TalreTorGameUiState.Matching -> {
                binding.talreTorLoadingView.hide()
                binding.group.visibility = View.VISIBLE
                binding.talreTorCloseBt.visibility = View.GONE

                if ("TalreTorGameMatchingFragment" == mGameInfoFragmentTag) {
                    // 已经是目标 Fragment 了，不重复替换
                    return
                } else {
                    TalreTorGameMatchingFragment() to "TalreTorGameMatchingFragment"
                }
            }

            is TalreTorGameUiState.Playing -> {
                binding.talreTorLoadingView.hide()
                binding.group.visibility = View.VISIBLE
                binding.talreTorCloseBt.visibility = View.GONE

                if ("TalreTorGameDetailFragment" == mGameInfoFragmentTag) {
                    // 已经是目标 Fragment 了，不重复替换
                    return
                } else {
                    TalreTorGameDetailFragment() to "TalreTorGameDetailFragment"
                }
            }

            is TalreTorGameUiState.Ended -> {
                binding.talreTorLoadingView.hide()
                binding.group.visibility = View.VISIBLE
                binding.talreTorCloseBt.visibility = View.GONE

                if ("TalreTorGameDetailFragment" == mGameInfoFragmentTag) {
                    // 已经是目标 Fragment 了，不重复替换
                    return
                } else {
                    TalreTorGameDetailFragment() to "TalreTorGameDetailFragment"
                }
            }

            is TalreTorGameUiState.Ready -> {
                binding.talreTorLoadingView.hide()
                binding.group.visibility = View.VISIBLE
                // Ready is the only state that shows the close button, which also enables closing
                // by tapping the root.
                binding.talreTorCloseBt.visibility = View.VISIBLE
                if ("TalreTorGameReadyFragment" == mGameInfoFragmentTag) {
                    // 已经是目标 Fragment 了，不重复替换
                    return
                } else {
                    TalreTorGameReadyFragment() to "TalreTorGameReadyFragment"
                }
            }

            is TalreTorGameUiState.Error -> {
                binding.talreTorLoadingView.hide()

                null to ""
            }

            else -> null to ""
        }

        if (targetFragment != null) {
            // The manager tag is always "TalreTorGameInfoFragment". Which child is shown is
            // tracked only by mGameInfoFragmentTag.
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.finger_guessing_game_info_container,
                    targetFragment,
                    "TalreTorGameInfoFragment"
                )
                .commit()

            // The tag is updated only after a replacement is queued, so a Loading or Error state
            // does not clear the memory of the current child.
            mGameInfoFragmentTag = targetTag
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Skips the add when the fragment is already added or its dialog exists, so repeated calls
        // do not stack copies. commitAllowingStateLoss lets the call proceed even after the host's
        // state is saved.
        if (!isAdded && dialog == null) {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()

        dialog?.let { dialog ->
            dialog.window?.let { window ->
                // 设置 BottomSheetDialog 的高度保持全屏，
                // 这样可以在 bottomSheetContent 的父布局获取 view 的最大高度。
                window.findViewById<FrameLayout?>(R.id.container)?.layoutParams?.let {
                    // The container is stretched to full height here, before the posted callback
                    // reads the measured view height.
                    it.height = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
        }

        // Posted so that it runs after layout, when measuredHeight holds a real value.
        view?.post {
            onStartPost(this)
        }

        isCancelable = false // 禁止点击外部关闭弹窗
    }

    private fun onStartPost(fragment: TalreTorGameFragment2) {
        (fragment.view?.parent as? View)?.let { bottomSheetContent: View ->
            (bottomSheetContent.layoutParams as? CoordinatorLayout.LayoutParams)?.let { lp: CoordinatorLayout.LayoutParams ->
                val behavior = lp.behavior
                // Any other behavior type leaves the sheet settings untouched.
                val bottomSheetBehavior = if (behavior is BottomSheetBehavior<*>) {
                    behavior
                } else {
                    null
                }
                // 禁止点击外部关闭弹窗
                bottomSheetBehavior?.isHideable = false
                // bottomSheetBehavior 默认高度为 0，
                // 因为我设置了 BottomSheetDialog 全屏，所以目前用于表示 BottomSheetDialog 的内容的 view 会占满全屏，
                // 但为了保持弹窗整体还是原来的高度时，所以我这里改变默认高度为当前 view 的高度
                bottomSheetBehavior?.peekHeight = fragment.view?.measuredHeight ?: 0
            }

            // Clears the sheet's own background so that only this fragment's layout is drawn.
            bottomSheetContent.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun onDestroy() {
        // Reset before super so that a new instance never sees a stale child tag.
        mGameInfoFragmentTag = ""

        super.onDestroy()
        unregisterEventBus(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiverLiveRoomEnteredEvent(event: LiveRoomEnteredEvent) {
        gameLogger.e(
            TAG,
            "finger_guessing -> receiverLiveRoomEnteredEvent :: mode = ${event.mode}, isExit = ${event.isExit}"
        )

        if (!isFragmentAlive(this@TalreTorGameFragment2) || !isAdded) {
            return
        }

        // Entering a live room, where isExit is false, leaves the RTC channel. Exiting one rejoins
        // the channel. setInLiveRoom records the new state either way.
        if (event.isExit) {
            mViewModel.joinChannel()
        } else {
            mViewModel.leaveRtcChannel()
        }
        mViewModel.setInLiveRoom(!event.isExit)
    }

    companion object {
        private const val BUNDLE_KEY_GAME_INFO = "game_info"
        private const val BUNDLE_KEY_CHAT_ID = "chat_id"
        private const val BUNDLE_KEY_TARGET_ID = "target_id"
        private const val BUNDLE_KEY_SOURCE = "source"

        private val TAG = TalreTorGameFragment2::class.java.simpleName

        fun show(
            fm: FragmentManager?,
            chatId: String?,
            targetId: String?,
            source: String?,
            data: TalreTorGameResponse?,
        ) {
            gameLogger.d(
                TAG,
                "finger_guessing -> show :: status = ${data?.status}"
            )
            // A null manager is a silent no-op after logging.
            if (fm == null) {
                return
            }
            val fragment = TalreTorGameFragment2()
            val bundle = Bundle()
            // Null values are left out of the bundle, so the lazy lookups and initData read null
            // for them.
            if (chatId != null) {
                bundle.putString(BUNDLE_KEY_CHAT_ID, chatId)
            }
            if (targetId != null) {
                bundle.putString(BUNDLE_KEY_TARGET_ID, targetId)
            }
            if (source != null) {
                bundle.putString(BUNDLE_KEY_SOURCE, source)
            }
            if (data != null) {
                bundle.putParcelable(BUNDLE_KEY_GAME_INFO, data)
            }
            fragment.arguments = bundle

            // Goes through the overridden show, which ignores the call if this instance is already
            // added.
            fragment.show(fm, "TalreTorGameFragment")
        }
    }
}
