/*
 * Shows an inviter's avatar, nickname, age and intro in a centered dialog, and returns the invite
 * code when the user confirms. show() passes the data in the fragment arguments. onCreateView
 * inflates the binding, copies that data into the views and wires both buttons, and onStart sizes
 * the window.
 */
package com.ixradex.feature.register

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import ui.onViewClick
import databinding.InviterInfoDialogBinding
import util.DensityUtils
import image.loadUrlDrawableWithDefaults
import app.logging2.LoggerFacade
import register.model.InviterInfoUiData
import res.Drawables
import app.text.StringUtils as TextUtil

/**
 * 识别邀请码后，弹出邀请人信息的dialog
 */
open class InviterInfoDialog : DialogFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so every view access goes through ?. and
     * does nothing while no view exists.
     */
    private var mBinding: InviterInfoDialogBinding? = null

    /**
     * Stays null until initData finds data; in that case the positive button passes an empty
     * string.
     */
    private var mInviteCode: String? = null

    /**识别邀请码成功后，Posittive按钮的回调，参数[String]是邀请码*/
    var onPositiveListener: ((/*invite_code*/String) -> Unit)? = null

    companion object {
        /**
         * Serves both as the log tag and as the fragment tag that show() checks to avoid showing
         * duplicates.
         */
        private const val TAG = "InviterInfoDialog"
        const val BUNDLE_KEY_DIALOG_DATA = "dialog_data"

        fun show(
            fm: FragmentManager?,
            data: InviterInfoUiData?,
            onPositiveClicked: ((/*invite_code*/String) -> Unit)?
        ) {
            LoggerFacade.logDebug(TAG, "invite_code -> show :: inviteCode = ${data?.inviteCode}")
            fm ?: return
            data ?: return
            val dialog = fm.findFragmentByTag(TAG)
            // 不能连续弹出好几次
            if (dialog != null && dialog.isAdded) return
            // show() commits a fragment transaction, which throws once state is saved, so the
            // dialog is skipped instead.
            if (fm.isStateSaved) {
                return
            }
            InviterInfoDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(BUNDLE_KEY_DIALOG_DATA, data)
                }
                // The listener lives only in this instance, not in the arguments, so a dialog
                // recreated by the FragmentManager has none.
                onPositiveListener = onPositiveClicked
            }.show(fm, TAG)
        }
    }

    private fun handleUiData(data: InviterInfoUiData) {
        mBinding?.apply {
            imageHead.loadUrlDrawableWithDefaults(data.avatar, isCircle = true)
            tvNick.text = data.nickname ?: ""
            tvAge.text = data.age.toString()
            if (data.isFemale) {
                tvAge.setNormalBackgroundColor(Color.parseColor("#FF72D0"))
                tvAge.setCompoundDrawablesWithIntrinsicBounds(Drawables.iconFemale, 0, 0, 0)
            } else {
                tvAge.setNormalBackgroundColor(Color.parseColor("#72B8FF"))
                tvAge.setCompoundDrawablesWithIntrinsicBounds(Drawables.iconMale, 0, 0, 0)
            }
            // A null or empty desc leaves the intro's layout text in place.
            if (!TextUtil.isEmpty(data.desc)) {
                tvIntro.text = data.desc
            }
        }
    }

    private fun initData() {
        val data: InviterInfoUiData? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                arguments?.getParcelable(BUNDLE_KEY_DIALOG_DATA, InviterInfoUiData::class.java)
            else
                arguments?.getParcelable(BUNDLE_KEY_DIALOG_DATA)
        // Without data, the views keep their layout contents and mInviteCode stays null.
        if (data != null) {
            mInviteCode = data.inviteCode
            handleUiData(data)
        }

    }

    private fun initListener() {
        mBinding?.apply {
            inviterInfoDialogNegative.onViewClick {
                dismissAllowingStateLoss()
            }
            inviterInfoDialogPositive.contentDescription = if (this@InviterInfoDialog is H5InviterInfoDialog) {
                "inviter_info_dialog_positive/H5InviterInfoDialog"
            } else {
                "inviter_info_dialog_positive/InviterInfoDialog"
            }
            inviterInfoDialogPositive.onViewClick {
                // Dismisses first, then invokes the listener with the code, or with an empty
                // string when none was read.
                dismissAllowingStateLoss()
                onPositiveListener?.invoke(mInviteCode.orEmpty())
            }
        }
    }

    private fun initView() {
        initData()
        initListener()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Avoids inflating twice; because onDestroyView nulls the binding, a recreated view is
        // inflated and filled again.
        if (mBinding == null) {
            mBinding = InviterInfoDialogBinding.inflate(inflater, container, false)
            initView()
        }
        return mBinding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mBinding = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                attributes?.apply {
                    // Sets a fixed 280dp width converted to pixels, content height and centered
                    // placement; setLayout applies them to the window.
                    width = DensityUtils.dpToPx(280)
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                    gravity = Gravity.CENTER
                    window!!.setLayout(width, height)
                }
            }
            setCanceledOnTouchOutside(false)
        }
    }
}
