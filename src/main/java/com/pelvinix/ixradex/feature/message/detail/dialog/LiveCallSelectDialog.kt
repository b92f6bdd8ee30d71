/*
 * Bottom sheet for choosing a video or voice call. It reports the choice through onClickListener,
 * with 1 for video and 2 for voice. Tip texts and colour are read from fragment arguments on each
 * access, so those arguments must be set before the view is created. onCreateView inflates and
 * wires the layout once, and onStart sizes the sheet to its content. The overridden show ignores
 * repeat calls.
 */
package com.pelvinix.ixradex.feature.message.detail.dialog

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obrovan.core.uikit.containers.BaseBottomDialogFragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import app.binding4.ProfileCardBaseBinding

import res.R

import ui.onViewClick

/**
 * 选择通话弹窗
 */
class LiveCallSelectDialog : BaseBottomDialogFragment() {
    private var _binding: ProfileCardBaseBinding? = null
    private val mBinding: ProfileCardBaseBinding
        get() = _binding!!

    private val video1v1Tip: String?
        get() = arguments?.getString("video_1v1_tip")

    private val voice1v1Tip: String?
        get() = arguments?.getString("voice_1v1_tip")

    /**
     * A missing key gives 0, which as an ARGB colour is fully transparent; this one colour is
     * applied to both tip lines.
     */
    private val voice1v1TipTextColor: Int
        get() = arguments?.getInt("voice_1v1_tip_text_color") ?: 0

    /**
     * When this is null, the two call options only close the sheet.
     */
    var onClickListener: ((type: Int) -> Unit)? = null

    /**
     * 设置点击事件
     */
    private fun initListener() {
        mBinding.actionText.onViewClick {
            // 视频通话
            onClickListener?.invoke(1)
            dismissAllowingStateLoss()
        }
        mBinding.stateText.onViewClick {
            // 语音通话
            onClickListener?.invoke(2)
            dismissAllowingStateLoss()
        }
        // This view closes the sheet without reporting any choice.
        mBinding.nameText.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    /**
     * 设置数据和事件
     */
    private fun initView() {
        initListener()
        // The video tip fills hintText and the voice tip fills titleText. isSelected starts the
        // marquee scroll, and a null or empty tip hides its line.
        if (!video1v1Tip.isNullOrEmpty()) {
            _binding?.hintText?.visibility = View.VISIBLE
            _binding?.hintText?.text = video1v1Tip
            _binding?.hintText?.isSelected = true // 跑马灯
            _binding?.hintText?.setTextColor(voice1v1TipTextColor)
        } else {
            _binding?.hintText?.visibility = View.GONE
        }
        if (!voice1v1Tip.isNullOrEmpty()) {
            _binding?.titleText?.visibility = View.VISIBLE
            _binding?.titleText?.text = voice1v1Tip
            _binding?.titleText?.isSelected = true // 跑马灯
            _binding?.titleText?.setTextColor(voice1v1TipTextColor)
        } else {
            _binding?.titleText?.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The null check limits inflation and listener wiring to the first call; later calls
        // return the existing root.
        if (_binding == null) {
            _binding = ProfileCardBaseBinding
                .inflate(inflater, container, false)
            initView()
        }
        return _binding?.root
    }

    override fun onStart() {
        super.onStart()
        // 修改dialog的高度为自适应高度
        dialog?.window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.layoutParams?.height =
            ViewGroup.LayoutParams.WRAP_CONTENT
        // Posted so it runs after layout, once measuredHeight is known. Using that height as
        // peekHeight opens the sheet at full content height, and isHideable false stops a downward
        // drag from hiding it.
        view?.post { // 同时修改bottomSheetBehavior的高度
            val parent = (view?.parent as? View)
            val bottomSheetBehavior =
                (parent?.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? BottomSheetBehavior<*>
            bottomSheetBehavior?.isHideable = false
            bottomSheetBehavior?.peekHeight = view?.measuredHeight ?: 0
            // 添加透明背景
            parent?.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Adds the fragment only if it is not yet added, so repeated calls add it once.
        // commitAllowingStateLoss avoids the exception that commit throws after the host's state
        // is saved.
        if (!isAdded && dialog == null) {
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            transaction.commitAllowingStateLoss()
        }
    }
}
