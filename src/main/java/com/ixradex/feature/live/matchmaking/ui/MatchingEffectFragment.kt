/*
 * Plays a one-shot matching effect animation each time the shared MatchmakingViewModel's effect
 * flow emits a status and effect id pair. The binding is inflated once; then the full-theme flag
 * is resolved, collection starts and the player listener is attached. Statuses 1 and 2 play only
 * in full-theme mode, and status 3 plays only in non-full mode. The content layout is shown before
 * playing and hidden again on error or finish. The listener is detached and the player released in
 * onDestroy.
 */
package com.ixradex.feature.live.matchmaking.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.obrovan.core.liveroom.ui.shareViewModel
import app.ui.state.EffectBinding
import effect.element.EffectRequest
import effect.element.EffectRes
import app.tracking.request.RequestRunner as EffectPlayer
import kotlinx.coroutines.launch
import app.logging2.LogManager
import app.text.StringUtils
import live.matchmaking.viewmodel.MatchmakingViewModel

class MatchingEffectFragment : Fragment() {

    private val TAG = MatchingEffectFragment::class.java.simpleName

    /**
     * 动画是不是全屏的
     */
    var isFullTheme = true

    /**
     * Throws if read while _binding is null, so it is valid only after onCreateView has inflated
     * the binding.
     */
    private val mBinding get() = _binding!!
    private var _binding : EffectBinding? = null

    private val mViewModel: MatchmakingViewModel by shareViewModel()

    /**
     * Hides the effect container on error and on finish; onSuccess adds nothing beyond the super
     * call.
     */
    private val mEffectListener = object : EffectPlayer.RequestListener {
        override fun onError(error: Throwable, request: EffectRequest, res: EffectRes?) {
            super.onError(error, request, res)
            LogManager.logger.v(TAG, "matching_effect -> mEffectListener :: onError")
            mBinding.contentLayout.visibility = View.GONE
        }

        override fun onFinish(req: EffectRequest, res: EffectRes?) {
            super.onFinish(req, res)
            onEnd(req, res)
        }

        // Not an override; it is reached only through onFinish.
        fun onEnd(request: EffectRequest, res: EffectRes?) {
            LogManager.logger.v(TAG, "matching_effect -> mEffectListener :: onEnd")
            mBinding.contentLayout.visibility = View.GONE
        }

        override fun onSuccess(req: EffectRequest, res: EffectRes?) {
            super.onSuccess(req, res)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // _binding is not cleared when the view goes away, so a later onCreateView returns the
        // same root without registering the collector and listener again.
        if(_binding == null) {
            _binding = EffectBinding.inflate(inflater, container, false)
            initData()
            initView()
        }
        return _binding?.root
    }

    /**
     * Example: status 1 with "abc" plays when isFullTheme is true; status 3 with "abc" plays only
     * when it is false; any other status is ignored.
     */
    private fun handleMatchingEffect(status: Int, effectId: String?) {
        LogManager.logger.v(TAG, "matching_effect -> handleMatchingEffect :: isFullTheme = $isFullTheme, status = $status, effectId = $effectId")
        if(StringUtils.isBlankOrNull(effectId)) return
        when(status) {
            1, 2 -> if(isFullTheme) showMatchingEffect(effectId ?: "")
            3 -> if(!isFullTheme) showMatchingEffect(effectId ?: "")
        }
    }

    private fun initData() {
        // Reads the argument only while the flag is still true, so a false value set earlier
        // through injection wins; a missing argument means true.
        if(isFullTheme) isFullTheme = arguments?.getBoolean("full_theme", true) ?: true
    }

    private fun initListener() {
        mBinding.matchingEffectView.setListener(mEffectListener)
    }

    private fun initView() {
        initViewModel()
        initListener()
    }

    private fun initViewModel() {
        // launchWhenCreated holds the block until the lifecycle reaches CREATED, and collection
        // ends when lifecycleScope is cancelled at destroy.
        lifecycleScope.launchWhenCreated {
            launch {
                mViewModel.getEffectFlow().collect {
                    handleMatchingEffect(it.first, it.second)
                }
            }
        }
    }

    private fun showMatchingEffect(effectId: String) {
        // Shown before playback; the listener hides it again once the effect finishes or fails.
        mBinding.contentLayout.visibility = View.VISIBLE
        mBinding.matchingEffectView.playEffect {
            this.effectId = effectId
            // Not looping, so playback reaches onFinish and the container is hidden.
            looping = false
            // The current time in milliseconds gives each play request its own id.
            requestId = System.currentTimeMillis().toString()
        }
    }

    override fun onDestroy() {
        // Detaches the listener before releasing the player; mBinding still works here because the
        // binding is never cleared.
        mBinding.matchingEffectView.setListener(null)
        mBinding.matchingEffectView.release()
        super.onDestroy()
    }
}

private val EffectBinding.matchingEffectView get() = effectPlayer
