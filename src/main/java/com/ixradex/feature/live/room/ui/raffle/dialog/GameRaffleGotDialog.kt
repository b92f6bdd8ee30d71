/*
 * Shows a centered prize dialog that is 280dp wide and built from a parcelable
 * GameRaffleGotDialogUi. The companion show() returns early when there is no manager, the icon is
 * blank, an instance with the same tag is already added, or state is already saved. Otherwise it
 * stores the data in the arguments under a fixed key. onCreateView inflates the binding once and
 * then runs bindData followed by initListener. bindData reads the parcel back, fills text from the
 * data or from string resources, and wires the action button. onStart then sizes the window and
 * turns off cancel on outside touch.
 */
package com.ixradex.feature.live.room.ui.raffle.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.ui.binding3.GameRaffleGotBinding
import density.dpToPx
import app.i18n.getStringForFragment
import app.image.ImageLoader
import app.res3.LiveRoomLogTag
import com.pelvinix.ixradex.R as ResR
import game.raffle.model.GameRaffleGotDialogUi
import router.RouteNavigator
import app.text.StringUtils

class GameRaffleGotDialog: DialogFragment() {

    companion object {

        private val TAG = GameRaffleGotDialog::class.java.simpleName
        private const val BUNDLE_KEY_RAFFLE_GOT_DATA = "game_raffle_got_data"

        fun show(fragmentManager: FragmentManager?, data: GameRaffleGotDialogUi?) {
            if (fragmentManager == null) {
                return
            }

            // A null data also leaves the icon null, so this check stops the dialog whenever there
            // is no data or no usable image.
            if (StringUtils.isBlankOrNull(data?.icon)) {
                return
            }

            val bean = fragmentManager.findFragmentByTag(TAG)
            if (bean != null && bean.isAdded) {
                // 已显示，避免重复
                return
            }

            if (fragmentManager.isStateSaved) {
                // 已执行onSaveInstanceState，不能再显示
                return
            }

            val dialog = GameRaffleGotDialog()
            if (data != null) {
                val args = Bundle()
                args.putParcelable(BUNDLE_KEY_RAFFLE_GOT_DATA, data)
                dialog.arguments = args
            }
            dialog.show(fragmentManager, TAG)
        }
    }

    /**
     * _binding is only set in onCreateView and nothing here clears it; reading mBinding before
     * that throws.
     */
    private var _binding: GameRaffleGotBinding? = null
    private val mBinding: GameRaffleGotBinding
        get() = _binding!!

    private fun bindData() {
        // The typed getParcelable overload exists from API 33, and older versions fall back to the
        // untyped form.
        val data = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getParcelable(BUNDLE_KEY_RAFFLE_GOT_DATA, GameRaffleGotDialogUi::class.java)
        } else {
            arguments?.getParcelable<GameRaffleGotDialogUi>(BUNDLE_KEY_RAFFLE_GOT_DATA)
        }

        mBinding.run {
            // With no arguments nothing is bound, so the layout's own texts stay and the action
            // button gets no listener.
            if (data != null) {
                // A blank or null button label falls back to the localized go string; the title
                // below does the same with got_prize.
                tvAction.text = if (StringUtils.isBlankOrNull(data.button))
                    getStringForFragment(this@GameRaffleGotDialog, ResR.string.go)
                    else
                        data.button

                ImageLoader.loadUrlDrawableWithDefaults(ivIcon, data.icon)

                // Content and desc are hidden when blank and only then left without text, so an
                // empty string never takes up space.
                tvContent.isVisible = !StringUtils.isBlankOrNull(data.content)
                if (tvContent.isVisible) {
                    tvContent.text = data.content
                }

                LiveRoomLogTag.logTag.logVerbose(TAG, "raffleDialog content :: ${data.content} ,desc :: ${data.desc} ,schema :: ${data.schema}")

                tvDesc.isVisible = !StringUtils.isBlankOrNull(data.desc)
                if (tvDesc.isVisible) {
                    tvDesc.text = data.desc
                }

                tvTitle.text = if (StringUtils.isBlankOrNull(data.title))
                    getStringForFragment(this@GameRaffleGotDialog, ResR.string.got_prize)
                        else
                            data.title

                // Navigation runs only for a non-empty schema, but the dialog is dismissed either
                // way; allowing state loss keeps a click after onSaveInstanceState from throwing.
                btnAction.setOnClickListener {
                    if (!data.schema.isNullOrEmpty()) {
                        RouteNavigator.navigate(data.schema)
                    }
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    private fun initListener() {
        mBinding.run {
            btnClose.setOnClickListener {
                dismissAllowingStateLoss()
            }
        }
    }

    private fun initView() {
        bindData()
        initListener()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A transparent window background lets only the inflated layout's drawing show around the
        // dialog.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Because _binding is never reset, a second onCreateView call returns the first root
        // instead of inflating and binding again.
        if (_binding == null) {
            _binding = GameRaffleGotBinding.inflate(inflater, container, false)
            initView()
        }
        return _binding?.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                attributes?.apply {
                    width = 280.dpToPx()
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                    gravity = Gravity.CENTER
                    setLayout(width, height)
                }
            }
            // Outside touches do not dismiss the dialog, so it closes through the close button,
            // the action button or back.
            setCanceledOnTouchOutside(false)
        }
    }

}
