/*
 * Bottom-sheet dialog form of the decoration store, following the same flow. A child tab fragment
 * reports a chosen effect through a callback, and the dialog sizes the effect view, stores the id
 * and plays the effect in an overlay. onCreateView inflates the binding once and wires up the
 * fragment and listeners. onStart stretches the sheet to full height, keeps it open and resumes a
 * stopped preview. The close buttons and the area outside dismiss the dialog, while back closes an
 * open preview first and dismisses only when no preview is showing.
 */
package com.pelvinix.ixradex.products.purchase.store

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import appconfig.AppConfigHolder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obrovan.core.uikit.containers.BaseBottomDialogFragment
import databinding.DialogDecorationStoreBinding
import effect.element.EffectFormat
import app.gift.cache.GiftResManager
import app.marker.RetainedMarker
import org.koin.androidx.viewmodel.ext.android.viewModel
import purchase.PurchaseFeature
import app.res.StyleIds
import app.res.ViewIds
import util.screenHeight
import util.screenWidth
import app.store.DecorationStoreViewModel
import viewext.onClick

@RetainedMarker
class DecorationStoreDialog: BaseBottomDialogFragment() {

    private val mViewModel: DecorationStoreViewModel by viewModel()

    /**
     * Selected effect id. A value of 0 or less means there is no preview to play.
     */
    private var mEffectId: Int = 0
    private var _binding: DialogDecorationStoreBinding? = null
    private val mBinding get() = _binding!!

    private fun addDecorationStoreFragment() {
        val fragmentTag = DecorationStoreTabFragment::class.java.simpleName
        // Uses the child fragment manager, so the tab fragment lives inside this dialog's view. An
        // attached instance with the same tag is not added again.
        val fragment = childFragmentManager.findFragmentByTag(fragmentTag)
        if (fragment != null && fragment.isAdded) {
            return
        }
        val tabFragment = DecorationStoreTabFragment.newInstance { effectId, width, height ->
            this.mEffectId = effectId
            PurchaseFeature.getPurchaseFeature().logInfo(
                TAG,
                "addDecorationStoreFragment :::: onClickEffect :: effectId = $effectId, width = $width, height = $height"
            )
            // Full screen width; height follows the effect's aspect ratio when it fits on screen
            mBinding.decorationStoreEffectView.apply {
                var lp = layoutParams as ConstraintLayout.LayoutParams
                lp.width = screenWidth
                // With a positive width and a height below the screen height, the height is scaled
                // to the full screen width. For example, 400 x 300 on a 1080 x 2340 screen gives
                // 300 / 400 * 1080 = 810. In every other case the view takes the full screen
                // height.
                lp.height = if (width > 0 && height in 1..<screenHeight()) {
                    (height.toDouble() / width * screenWidth).toInt()
                } else {
                    screenHeight()
                }
                layoutParams = lp
            }
            playEffect()
        }
        childFragmentManager.beginTransaction().apply {
            add(ViewIds.fragmentContainer, tabFragment, fragmentTag)
            commitAllowingStateLoss()
        }
    }

    private fun initListener() {
        mBinding.decorationStoreCloseTop.setOnClickListener { dismissAllowingStateLoss() }

        mBinding.decorationStoreCloseBottom.setOnClickListener { dismissAllowingStateLoss() }

        mBinding.decorationStoreCloseArea.setOnClickListener { dismissAllowingStateLoss() }

        // Stops playback, hides the overlay and clears the id, so a later onStart won't replay
        // this preview.
        mBinding.decorationStoreEffectClose.onClick {
            mBinding.decorationStoreEffectView.stopEffect()
            mBinding.decorationStoreEffectContainer.visibility = View.GONE
            mEffectId = 0
        }

        // When a preview is open, back closes it through the close button's handler instead of
        // dismissing the dialog.
        setOnBackListener {
            if (mBinding.decorationStoreEffectContainer.visibility == View.VISIBLE) {
                mBinding.decorationStoreEffectClose.performClick()
            } else {
                dismissAllowingStateLoss()
            }
        }
    }

    private fun initView() {
        mViewModel
        addDecorationStoreFragment()
        initListener()
    }

    private fun playEffect() {
        if (mEffectId <= 0) return
        mBinding.decorationStoreEffectContainer.visibility = View.VISIBLE
        mBinding.decorationStoreEffectView.playEffect {
            // When the config flag is true, a still gift image is shown in place of the animated
            // effect. A null config or flag goes to the else branch and plays the effect by its
            // id.
            if (AppConfigHolder.AppInfo.current().config().modules?.effect?.isDecorationStoreEffectDisabled() == true) {
                urls = listOf(GiftResManager.getGiftImageUrl(mEffectId.toString()))
                format = EffectFormat.IMAGE
            } else {
                this.effectId = mEffectId.toString()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the bottom dialog style in onCreate, before the dialog itself is built.
        setStyle(STYLE_NORMAL, StyleIds.bottomDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is kept when the view is recreated, so initView and the fragment transaction
        // run only on the first call.
        if (_binding == null) {
            _binding = DialogDecorationStoreBinding.inflate(inflater, container, false)
            initView()
        }
        return _binding?.root
    }

    override fun onStart() {
        super.onStart()
        // Makes the bottom sheet container fill the window height.
        dialog?.window?.findViewById<FrameLayout>(ViewIds.bottomSheetContainer)?.layoutParams?.height =
            ViewGroup.LayoutParams.MATCH_PARENT
        // Posted so it runs after layout, when the sheet's parent and the measured height are
        // known. The peek height is set to the content height and hiding is turned off, so the
        // sheet opens fully and can't be swiped away.
        view?.post {
            val parent = view?.parent as? View
            val params = parent?.layoutParams as? CoordinatorLayout.LayoutParams
            val behavior = params?.behavior as? BottomSheetBehavior<*>
            behavior?.isHideable = false
            behavior?.peekHeight = view?.measuredHeight ?: 0
            parent?.setBackgroundColor(Color.TRANSPARENT)
        }
        // Resumes the preview that onStop stopped. playEffect returns early when mEffectId is 0 or
        // less.
        if (!mBinding.decorationStoreEffectView.isPlaying) {
            playEffect()
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops playback while the dialog is not visible and keeps mEffectId, so onStart can
        // restart the same preview.
        mBinding.decorationStoreEffectView.stopEffect()
    }

    companion object {
        private val TAG = DecorationStoreDialog::class.java.simpleName
    }

}
