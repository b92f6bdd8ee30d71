/*
 * Shows the ready screen of a game, driven by a TalreTorGameViewModel shared with the parent
 * fragment. The binding is inflated once, and then a coroutine collects gameStateFlow. Each
 * WinState that carries TalreTorGameReadyUi redraws the gold count, the two avatars and the join
 * or exit buttons. The join button goes through an audio permission request, and the exit button
 * calls exitTalreTorGame(false).
 */
package com.ixradex.feature.message.game.ui.talretor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import binding.Live1v1RoomBinding
import com.obrovan.base.analysis.event.AlsScreen
import gamecore.FriendType
import app.ids.MessageGameLog
import app.talretor.TalreTorGameReadyUi
import app.talretor.TalreTorGameUiState
import app.game.finger.TalreTorGameViewModel
import app.image.ImageLoader
import kotlinx.coroutines.launch
import utils.LifecycleUtils
import permission.PermissionManager
import permissiontype.Permission
import app.text.StringUtils
import viewext.onClick

class TalreTorGameReadyFragment : Fragment(), AlsScreen {

    private val TAG = "TalreTorGameReadyFragment"
    /**
     * Kept for the fragment's whole life, so a recreated view reuses the same binding and its
     * views.
     */
    private var mBinding: Live1v1RoomBinding? = null

    // The view model is shared with the parent fragment
    private val mViewModel: TalreTorGameViewModel by viewModels(ownerProducer = { requireParentFragment() })

    override fun getScreenName(): String = "游戏准备页"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MessageGameLog.logger.i(
            TAG,
            "finger_guessing -> ================ :: onCreate :: ================"
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflation and initView run only on the first call, so the collector and click listeners
        // are attached once even if onCreateView runs again.
        if (mBinding == null) {
            mBinding = Live1v1RoomBinding.inflate(inflater, container, false)
            initView()
        }
        return mBinding?.root
    }

    private fun initView() {
        initViewModel()
        initListener()
    }

    private fun initViewModel() {
        // The collector is tied to the fragment's lifecycle, not the view's, and is suspended
        // while the fragment is below CREATED.
        lifecycleScope.launchWhenCreated {
            launch {
                mViewModel.gameStateFlow.collect { event ->
                    if (event is TalreTorGameUiState.WinState) {
                        // Only WinState whose data is TalreTorGameReadyUi updates this
                        // screen; other states and data types are ignored.
                        handleGameReadyUi(event.data as? TalreTorGameReadyUi)
                    }
                }
            }
        }
    }

    private fun checkAudioPermissions() {
        val hostActivity = activity
        // If there is no host activity, or LifecycleUtils reports it inactive, no permission
        // request is made and the tap does nothing.
        if (hostActivity == null || !LifecycleUtils.isActive(hostActivity)) return
        PermissionManager.getRequester().requestModulePermission(
            requireActivity(),
            arrayOf(Permission.Audio.RECORD)
        ) {
            // The request's callback block registers two handlers: onPermissionDenied calls
            // joinTalreTorGame, and onRationale shows the rationale.
            onPermissionDenied {
                mViewModel.joinTalreTorGame()
            }
            onRationale {
                val currentActivity = getActivity()
                // The activity is checked again here because the callback can run after the
                // original check, when the activity may be gone.
                if (currentActivity != null && LifecycleUtils.isActive(currentActivity)) {
                    PermissionManager.getRequester().showRationale(requireActivity(), it)
                }
            }
        }
    }

    private fun handleGameReadyUi(data: TalreTorGameReadyUi?) {
        mBinding?.run {
            // A null payload leaves every view as it was last drawn.
            if (data == null) return

            // 更新金币
            goldCountText.text = data.goldCount.toString()

            // 更新男方和女方头像
            maleAvatarPlaceholder.isVisible = StringUtils.isBlankOrNull(data.maleAvatarUrl)
            // The placeholder and the loaded image are mutually exclusive. A blank or null URL
            // shows the placeholder and skips loading, while any other URL hides the placeholder
            // and loads into maleAvatar.
            if (!StringUtils.isBlankOrNull(data.maleAvatarUrl)) {
                ImageLoader.loadUrlDrawableWithDefaults(
                    maleAvatar,
                    data.maleAvatarUrl,
                    FriendType.DEFAULT,
                    true
                )
            }

            // Same rule as the male avatar, applied to the female views.
            femaleAvatarPlaceholder.isVisible = StringUtils.isBlankOrNull(data.femaleAvatarUrl)
            if (!StringUtils.isBlankOrNull(data.femaleAvatarUrl)) {
                ImageLoader.loadUrlDrawableWithDefaults(
                    femaleAvatar,
                    data.femaleAvatarUrl,
                    FriendType.DEFAULT,
                    true
                )
            }

            // 更新按钮状态
            if (data.showExitButton) {
                // This branch does not touch buttonDescText, so it keeps whatever visibility and
                // text an earlier non-exit state gave it.
                talreTorJoinBt.isVisible = false
                talreTorExitBt.isVisible = true
                exitDivider.isVisible = true
            } else {
                talreTorExitBt.isVisible = false
                exitDivider.isVisible = false
                talreTorJoinBt.isVisible = true
                buttonDescText.isVisible = !StringUtils.isBlankOrNull(data.buttonDesc)
                // The visibility just set from buttonDesc acts as the condition, so the text is
                // written only when it is non-blank.
                if (buttonDescText.isVisible) {
                    buttonDescText.text = data.buttonDesc
                }
            }
        }
    }

    override fun onDestroy() {
        MessageGameLog.logger.i(
            TAG,
            "finger_guessing -> ================ :: onDestroy :: ================"
        )
        super.onDestroy()
    }

    private fun initListener() {
        mBinding?.run {
            talreTorJoinBt.onClick {
                checkAudioPermissions()
            }
            talreTorExitBt.onClick {
                // Passes false to the view model's exit call; this screen never passes true.
                mViewModel.exitTalreTorGame(false)
            }
        }
    }
}
