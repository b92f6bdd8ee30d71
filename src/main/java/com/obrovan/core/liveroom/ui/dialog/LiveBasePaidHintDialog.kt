/*
 * Shows a centered paid-hint dialog built from a PaidHintDialogConfig that travels in the fragment
 * arguments. The dialog has an icon and a content line that ends in the price and a price image.
 * The companion show() puts the config into the arguments and the result callback into a field.
 * onViewCreated then reads the config, fills the views, wires both clicks and sends a PopupExpose
 * tracking event. Tapping the image reports false and tapping the button reports true to the
 * callback, and either tap dismisses the dialog.
 */
package com.obrovan.core.liveroom.ui.dialog

import analysis.recommend.RecommendService
import service.AlsService
import app.ui.binding.ButtonPanelBinding
import click.SingleClickListener
import density.dpToPx
import event.TrackEvent
import image.loadUrlDrawableWithDefaults
import livebase.LiveBaseLog
import app.text.isBlankOrNull
import res.DrawableRes
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.obrovan.base.analysis.event.AlsScreen
import com.obrovan.data.live.config.PaidHintDialogConfig
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/**
 * 购买提示弹窗
 */
class LiveBasePaidHintDialog : DialogFragment() {

    private var _binding: ButtonPanelBinding? = null
    /**
     * Throws if read before onCreateView has inflated the binding.
     */
    private val mBinding get() = _binding!!

    private var mDialogConfig: PaidHintDialogConfig? = null

    /**
     * Receives true from the button and false from the image; it is set only through show() and
     * kept in memory, not in the arguments bundle.
     */
    private var mListener: ((Boolean) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is inflated only once and reused by later onCreateView calls.
        if (_binding == null) {
            _binding = ButtonPanelBinding.inflate(inflater, container, false)
        }
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initView must run first because it loads mDialogConfig from the arguments, which
        // initListener and trackPopupExposeEvent then read.
        initView()
        initListener()
        trackPopupExposeEvent()

    }

    /**
     * 事件埋点
     */
    private fun trackPopupExposeEvent() {
        // The title comes from the screen name only when the hosting activity implements
        // AlsScreen; otherwise it stays null and is left out of the event.
        val title = if (activity is AlsScreen) {
            (activity as? AlsScreen)?.getScreenName()
        } else {
            null
        }

        val popupType = mDialogConfig?.screenName
        LiveBaseLog.logger.logInfo(TAG, "show :: title = $title, popupType = $popupType, screen_name = ${LiveBasePaidHintDialog::class.java.canonicalName}")
        val trackEvent = TrackEvent("PopupExpose")
            .setString("popup_type", popupType.orEmpty())
            .setString("\$screen_name", LiveBasePaidHintDialog::class.java.canonicalName)
        // The $title property is added only for a non-blank title, while popup_type falls back to
        // an empty string.
        if (!title.isBlankOrNull()) {
            trackEvent.setString("\$title", title)
        }
        AlsService.getService(RecommendService::class.java)?.track(trackEvent)
    }

    private fun initView() {
        // A missing argument, or one that is not a PaidHintDialogConfig, yields null, and then
        // every view keeps its layout defaults.
        mDialogConfig = arguments?.getSerializable(DIALOG_CONFIG) as? PaidHintDialogConfig
        LiveBaseLog.logger.logInfo(TAG, "initView :: price = ${mDialogConfig?.price}")

        mDialogConfig?.let { config ->
            mBinding.apply {

                // The icon source is chosen in this order: a non-blank URL, then a non-zero
                // resource id, then the default icon.
                if (!config.iconUrl.isBlankOrNull()) {
                    icon.loadUrlDrawableWithDefaults(config.iconUrl)
                } else if (config.iconResId != 0) {
                    icon.setImageResource(config.iconResId)
                } else {
                    icon.setImageResource(DrawableRes.defaultIcon)
                }

                // The space before the closing bracket is a placeholder for the price image; for
                // content "Unlock" and price 10 the text is "Unlock (10 )", length 12, so the span
                // set below covers index 10 only.
                val text = "${config.content} (${config.price} )"
                val spannableString = SpannableString(text)
                // A priceIcon of 0 means none was configured, so the default price image is used.
                val priceIcon = if (config.priceIcon == 0) {
                    DrawableRes.defaultPriceIcon
                } else config.priceIcon

                var drawable: Drawable? = null
                activity?.getDrawable(priceIcon)?.let { res ->
                    drawable = res
                    // ImageSpan sizes itself from the drawable bounds, so they are set to the
                    // intrinsic size before the span is built.
                    res.setBounds(0, 0, res.intrinsicWidth, res.intrinsicHeight)
                }
                drawable?.let { res ->
                    val span = ImageSpan(res, ImageSpan.ALIGN_BASELINE)
                    spannableString.setSpan(span, text.length - 2, text.length - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }

                mBinding.text.text = spannableString

            }
        }
    }

    private fun initListener() {
        // Attaches popup_type to both clickable views for Sensors Analytics, using an empty string
        // when there is no config.
        SensorsDataAPI.sharedInstance().setViewProperties(
            mBinding.image,
            JSONObject().put("popup_type", mDialogConfig?.screenName ?: "")
        )
        SensorsDataAPI.sharedInstance().setViewProperties(
            mBinding.button,
            JSONObject().put("popup_type", mDialogConfig?.screenName ?: "")
        )

        mBinding.image.setOnClickListener {
            // 触发事件
            mListener?.invoke(false)
            // Allowing state loss lets a tap close the dialog even after the host has saved its
            // state.
            dismissAllowingStateLoss()
        }

        mBinding.button.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View) {
                mListener?.invoke(true)
                dismissAllowingStateLoss()
            }

        })

    }

    override fun onStart() {
        super.onStart()
        // The window exists by onStart, so it is styled here: transparent background, 240 dp wide,
        // height wrapping the content, centered.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes?.let {
                val width = 240.dpToPx()
                val height = ViewGroup.LayoutParams.WRAP_CONTENT
                it.width = width
                it.height = height
                it.gravity = Gravity.CENTER
                setLayout(width, height)
            }
        }
        // Taps outside the dialog do not close it.
        dialog?.setCanceledOnTouchOutside(false)
    }


    private fun setListener(listener: ((sayHi: Boolean) -> Unit)?) {
        mListener = listener
    }

    companion object {
        private val TAG = LiveBasePaidHintDialog::class.java.simpleName
        const val DIALOG_CONFIG = "dialog_config"

        @JvmStatic
        fun show(
            manager: FragmentManager,
            config: PaidHintDialogConfig?,
            listener: ((sayHi: Boolean) -> Unit)?
        ) {
            LiveBaseLog.logger.logInfo(TAG, "show :: show = ${config?.show}, price = ${config?.price}")
            // Nothing is shown when the config is null or its show flag is false.
            if (config == null || !config.show) return

            val sayHiDialogFragment = manager
                .findFragmentByTag("UikitSayHiDialog")
            // If a fragment under the tag used below is already added, this call does nothing.
            if (sayHiDialogFragment?.isAdded == true) return

            val dialog = LiveBasePaidHintDialog()
            val bundle = Bundle()
            bundle.putSerializable(DIALOG_CONFIG, config)
            dialog.arguments = bundle

            listener?.let {
                dialog.setListener(listener)
            }
            dialog.show(manager, "UikitSayHiDialog")

        }
    }
}
