/*
 * Shows the matching stage of a finger-guessing game by following a game state flow from a
 * ViewModel owned by the parent fragment. On each state change, handleGameUiState either releases
 * the effect view or, for a result state, plays an MP4 effect and loads the state icons. The view
 * binding is kept across view recreations, and the effect is released again in onDestroy.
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
import com.obrovan.base.analysis.event.AlsScreen
import app.databinding2.EffectIconBinding
import effect.element.EffectFormat
import talretor.TalreTorGameMatchingData
import app.talretor.TalreTorGameUiState
import app.game.finger.TalreTorGameViewModel
import ids.FriendType
import app.ids.MessageGameLog
import app.image.ImageLoader
import kotlinx.coroutines.launch
import app.text.StringUtils

/**
 * 描述：猜拳匹配页
 *
 */
class TalreTorGameMatchingFragment : Fragment(), AlsScreen {
    private val TAG = "TalreTorGameMatchingFragment"
    /**
     * Created once in onCreateView and reused afterwards, so initData, initView and the state
     * collector run only on the first inflation.
     */
    private var mBinding: EffectIconBinding? = null

    // 与父 Fragment 共享同一个 ViewModel
    private val mViewModel by viewModels<TalreTorGameViewModel>(
        ownerProducer = { requireParentFragment() })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MessageGameLog.logger.i(TAG, "finger_guessing -> +++++++++++++++++ :: onCreate :: +++++++++++++++++")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // On later calls the same root view is returned instead of inflating a new one.
        if (mBinding == null) {
            mBinding = EffectIconBinding.inflate(inflater, container, false)
            initData()
            initView()
        }
        return mBinding?.root
    }

    private fun initData() {

    }

    private fun initView() {
        initViewModel()
        initListener()
    }

    private fun initListener() {

    }

    private fun initViewModel() {
        // Collection uses the fragment's lifecycleScope, not the view lifecycle, so it lasts until
        // the fragment is destroyed.
        lifecycleScope.launchWhenCreated {
            launch {
                mViewModel.gameStateFlow.collect {
                    handleGameUiState(it)
                }
            }
        }
    }

    private fun handleGameUiState(state: TalreTorGameUiState) {
        // States that arrive before the binding exists are dropped.
        if (mBinding == null) {
            return
        }

        when (state) {
            is TalreTorGameUiState.IdleState -> {

            }

            is TalreTorGameUiState.ReadyState -> {
                // Ready, win and lose states stop the effect, so the next result state can start
                // it again.
                mBinding?.effectView?.release()
            }

            is TalreTorGameUiState.ResultState -> {
                // Data of any other type becomes null and is ignored by handleGameMatchingUi.
                handleGameMatchingUi(state.data as? TalreTorGameMatchingData)
            }

            is TalreTorGameUiState.WinState -> {
                mBinding?.effectView?.release()
            }

            is TalreTorGameUiState.LoseState -> {
                mBinding?.effectView?.release()
            }

            is TalreTorGameUiState.ErrorState -> {
            }
        }
    }

    private fun handleGameMatchingUi(data: TalreTorGameMatchingData?) {
        if (mBinding == null || data == null) {
            return
        }

        // Skipping while the effect is playing keeps repeated result states from restarting the
        // animation; a null effectUrl plays nothing.
        if (!(mBinding?.effectView?.isPlaying ?: false)) {
            data.effectUrl?.let { url ->
                mBinding?.effectView?.playEffect {
                    setUrl(url)
                    setFormat(EffectFormat.MP4)
                }
            }
        }

        ImageLoader.loadUrlDrawable(mBinding!!.stateIconB, data.stateIconBUrl, FriendType, true)
        ImageLoader.loadUrlDrawable(mBinding!!.stateIconA, data.stateIconAUrl, FriendType, true)
        // 特殊分情况处理状态图标定位
        mBinding?.iconC?.isVisible = if (StringUtils.isBlankOrNull(data.stateIconDUrl)) {
            // A blank or null D icon URL shows iconC in its place; otherwise D is loaded and iconC
            // is hidden.
            true
        } else {
            ImageLoader.loadUrlDrawable(mBinding!!.stateIconD, data.stateIconDUrl, FriendType, true)
            false
        }
        // The same rule pairs the C icon URL with iconB.
        mBinding?.iconB?.isVisible = if (StringUtils.isBlankOrNull(data.stateIconCUrl)) {
            true
        } else {
            ImageLoader.loadUrlDrawable(mBinding!!.stateIconC, data.stateIconCUrl, FriendType, true)
            false
        }

    }

    override fun onDestroy() {
        MessageGameLog.logger.i(TAG, "finger_guessing -> +++++++++++++++++ :: onDestroy :: +++++++++++++++++")
        // The binding outlives single views, so the effect is released here at the end of the
        // fragment's life.
        mBinding?.apply {
            effectView?.release()
        }
        super.onDestroy()
    }

    override fun getScreenName(): String {
        // Fixed screen name reported through AlsScreen.
        return "游戏匹配页"
    }
}
