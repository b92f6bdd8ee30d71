/*
 * Turns SVIP level-up control messages and direct caller requests into effect UI states for the
 * room's effect player. On creation it starts collecting the repository's control messages in the
 * ViewModel scope, and turns each SVIP update carrying an effect id into a component request
 * anchored at the top. Both playEffect overloads push a PlayComponent or PlaySidebar state into
 * one StateFlow, which observers read through getUiState. The builder variants build the request
 * first, then go through the same overloads.
 */
package com.obrovan.core.liveroom.ui.effect

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.effect.EffectComponentRequest
import app.effect.SidebarEffectRequest
import app.effect2.EffectPlayer
import app.live.repo.ControlMsgSource
import effectstate.EffectUiState
import com.obrovan.core.liveroom.repo.bean.SvipLevelUpdateMsg
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import livebase.LiveBaseLog
import livebase.LiveBaseModule
import appconfig.AppConfigHolder

/**
 * 特效播放vm
 */
class EffectViewModel(private val mControlRepo: ControlMsgSource) : ViewModel() {

    /**
     * These fields live in the companion, so every instance in the process shares them, and they
     * outlive any single ViewModel.
     */
    companion object {
        var svipLevel = 0

        /** The seat view ("video" or "audio") a gift effect flies to, set by the room page. */
        var targetView: Pair<String, android.view.View?>? = null
            private set
        var sliderHeight = 0
            private set

        /**
         * The public setter is the only way to change the value, because the property's own setter
         * is private.
         */
        fun setTargetView(target: Pair<String, android.view.View?>?) {
            targetView = target
        }

        fun setSliderHeight(height: Int) {
            sliderHeight = height
        }
    }

    private val TAG = EffectViewModel::class.java.simpleName

    /**
     * Starts as Idle and holds only the latest state. StateFlow skips a value equal to the current
     * one, so an equal repeated request is not delivered again.
     */
    private val uiState = MutableStateFlow<EffectUiState>(EffectUiState.Idle)
    private val isDebug = LiveBaseModule.config.debug

    init {
        // Collection runs until the ViewModel is cleared, and every message type other than SVIP
        // updates is ignored.
        viewModelScope.launch {
            mControlRepo.observeControlMsg().collect {
                if (it is SvipLevelUpdateMsg) {
                    handleSvipLevelUpdateMsg(it)
                }
            }
        }
    }

    fun getUiState(): Flow<EffectUiState> = uiState

    private fun handleSvipLevelUpdateMsg(msg: SvipLevelUpdateMsg) {
        LiveBaseLog.logger.logVerbose(TAG, "svip_center -> handleSvipLevelUpdateMsg :: effectId = ${msg.effectId}")
        // An effect id of zero or below plays nothing.
        if (msg.effectId > 0) {
            playEffectInit {
                initData {
                    effectId = msg.effectId.toString()
                    // When both maps are null or empty, no elements are added, so hasElements only
                    // reflects elements the builder already holds.
                    if (msg.imageElements.isNullOrEmpty() && msg.textElements.isNullOrEmpty()) {
                        hasElements = this.elements?.elements.isNullOrEmpty().not()
                    } else {
                        elements {
                            // 替换图片
                            msg.imageElements?.forEach { (key, value) ->
                                addImage { this.key = key ; this.value = value.first; enabled = value.second }
                            }
                            // 替换文字
                            msg.textElements?.forEach { (key, value) ->
                                addText { this.key = key ; this.value = value.first; if (value.second != 0) color = value.second; if (value.third > 0f) textSize = value.third }
                            }
                        }
                        hasElements = this.elements?.elements.isNullOrEmpty().not()
                    }
                }
                position = EffectPlayer.Anchor.TOP
            }
        }
    }

    /**
     * A missing config at any level counts as enabled.
     */
    fun isEffectComponentEnabled() =
        AppConfigHolder.AppInfo.instance.config.modules?.effect?.android_effect_config?.effect_component_enable ?: true

    fun isNewEffectSliderEnabled() =
        AppConfigHolder.AppInfo.instance.config.modules?.effect?.android_effect_config?.new_effect_slider_enable ?: true

    fun playEffect(request: EffectComponentRequest) {
        // Emission happens later on the main thread, so the caller returns before the state
        // changes.
        viewModelScope.launch(Dispatchers.Main) {
            // The caller's stack trace is logged only when the debug config is on.
            if (isDebug) {
                LiveBaseLog.logger.logInfo(
                    TAG,
                    "female_task -> playEffect: $request, callFrom:${Log.getStackTraceString(Throwable())}"
                )
            }
            uiState.emit(EffectUiState.PlayComponent(request))
        }
    }

    fun playEffect(request: SidebarEffectRequest) {
        viewModelScope.launch(Dispatchers.Main) {
            if (isDebug) {
                LiveBaseLog.logger.logInfo(
                    TAG,
                    "playEffect: $request, callFrom:${Log.getStackTraceString(Throwable())}"
                )
            }
            uiState.emit(EffectUiState.PlaySidebar(request))
        }
    }

    /**
     * The request is built right away on the caller's thread, and only the emit is deferred.
     */
    fun playEffectInit(init: EffectComponentRequest.ComponentRequestBuilder.() -> Unit) {
        val effectPlayRequest = EffectComponentRequest.factory.build(init)
        playEffect(effectPlayRequest)
    }

    fun playEffectConfig(init: SidebarEffectRequest.SidebarRequestBuilder.() -> Unit) {
        val effectRequest = SidebarEffectRequest.factory.build(init)
        playEffect(effectRequest)
    }
}
