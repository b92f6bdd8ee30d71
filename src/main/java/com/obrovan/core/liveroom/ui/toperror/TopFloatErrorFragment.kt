/*
 * Base fragment for the top error bar: it inflates a TitleBarBinding once, shows or hides the
 * message and subtitle from an error state, and decides which errors get reported. Everything is
 * gated on the remote config switch isOpen. Subclasses hook in through initView, which runs right
 * after the first inflation, and trackErrorMsgApm, which receives the computed error type.
 */
package com.obrovan.core.liveroom.ui.toperror

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import appconfig.AppConfigHolder
import app.ui.binding.TitleBarBinding
import livebase.LiveBaseLog
import network.NetworkUtils
import topfloat.FloatErrorState as OneClickGiftCost
import app.text.StringUtils

/**
 * 顶部错误信息，顶部样式
 */
open class TopFloatErrorFragment : Fragment() {

    /**
     * Uses the runtime class name, so subclasses log under their own name.
     */
    val TAG = javaClass.simpleName
    var binding: TitleBarBinding? = null
    private var needTrackEvent = false

    /**
     * Any missing link in the config chain yields false; the value is read once per fragment
     * instance.
     */
    val isOpen by lazy {
        AppConfigHolder.AppInfo.current().setting().modules?.live?.live_room_config?.room_top_error_switch
            ?: false
    }

    fun handleErrorMsg(kv: OneClickGiftCost?) {
        LiveBaseLog.logger().logDebug(TAG, "handleErrorMsg :: mIsOpen = $isOpen")
        if (!isOpen) {
            return
        }
        val binding = this.binding
        if (binding != null) {
            // The whole content area is hidden for a null or blank message.
            binding.contentLayout.isVisible = StringUtils.isBlankOrNull(kv?.message).not()
            binding.titleText.text = kv?.message ?: ""
            binding.titleText.setSelected(true)
            binding.subtitleText.isVisible =
                kv?.reason is OneClickGiftCost.Reason.Im || kv?.reason is OneClickGiftCost.Reason.Rtc
        }

        // The flag flips on each non-blank message, and a blank message resets it. For messages
        // "A", "B", "", "C", "D" the flag becomes true, false, false, true, false, so only A and C
        // are reported.
        if (needTrackEvent || StringUtils.isBlankOrNull(kv?.message)) {
            needTrackEvent = false
        } else {
            needTrackEvent = true
        }

        if (!StringUtils.isBlankOrNull(kv?.message) && needTrackEvent) {
            var errorType = "network"
            // A null reason or any other reason keeps "network". Rtc and Im also fall back to
            // "network" when the device reports no connection.
            when (kv?.reason) {
                is OneClickGiftCost.Reason.Rtc -> {
                    errorType = if (NetworkUtils.isNetworkConnected(context)) {
                        "rtc"
                    } else {
                        "network"
                    }
                }
                is OneClickGiftCost.Reason.Im -> {
                    errorType = if (NetworkUtils.isNetworkConnected(context)) {
                        "im"
                    } else {
                        "network"
                    }
                }
                is OneClickGiftCost.Reason.Camera -> {
                    errorType = "camera"
                }
                is OneClickGiftCost.Reason.Audio -> {
                    errorType = "audio"
                }
            }
            trackErrorMsgApm(errorType, kv)
        }

    }

    /**
     * Does nothing here; subclasses send the report.
     */
    open fun trackErrorMsgApm(type: String, kv: OneClickGiftCost?) {

    }

    open fun initView() {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflation and initView happen only the first time; later calls reuse the same binding
        // and root view.
        if (binding == null) {
            binding = TitleBarBinding.inflate(inflater, container, false)
            initView()
        }
        return binding?.root
    }
}
