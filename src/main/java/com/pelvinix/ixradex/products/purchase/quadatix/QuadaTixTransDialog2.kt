/*
 * Shows a transfer confirmation dialog for one search result and lets the user place the order
 * through a view model shared with the host activity. The companion's show() stores the result as
 * a parcelable argument. onCreateView inflates the layout once, then reads that argument, fills
 * the avatar, nickname, member id, amount and notes, starts the view-model collectors and wires
 * the buttons. The dialog closes itself when the view model reports a successful order, and
 * onStart fixes the window's size and position.
 */
package com.pelvinix.ixradex.products.purchase.quadatix

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import databinding.GoldBeansTransDialogBinding
import util.DensityUtils
import quadatix.QuadaTixSellViewModel2
import app.i18n.getFormattedStringForContext
import app.i18n.getStringForFragment
import image.loadUrlDrawableWithDefaults
import purchase.PurchaseFeature
import kotlinx.coroutines.launch
import app.marker.RetainedMarker
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.res.StringIds
import app.text.StringUtils
import app.quadatix.QuadaTixTransSearchUi
import app.quadatix.QuadaTixTransSuccessResult
import toast.ToastHelper
import ui.onViewClick

@RetainedMarker
class QuadaTixTransDialog2 : DialogFragment() {
    private var _binding: GoldBeansTransDialogBinding? = null

    /**
     * Throws if read before inflation, so only code reached from onCreateView after _binding is
     * set may use it.
     */
    private val mBinding: GoldBeansTransDialogBinding
        get() = _binding!!

    private var mBeansTransSearchUiData: QuadaTixTransSearchUi? = null

    // Shared with the host activity
    private val mViewModel: QuadaTixSellViewModel2 by activityViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Repeat onCreateView calls reuse the existing binding, so loading, listeners and
        // collectors are set up only once.
        if (_binding == null) {
            _binding = GoldBeansTransDialogBinding.inflate(inflater, container, false)
            // Must run before initView, because handleBeansTransUi reads the data that initData
            // loads.
            initData()
            initView()
        }
        return _binding?.root
    }

    private fun handleBeansTransUi() {
        val binding = mBinding
        // Without an argument the views keep their layout defaults.
        val data = mBeansTransSearchUiData ?: return

        binding.avatarView.loadUrlDrawableWithDefaults(data.avatarUrl, isCircle = true)

        binding.nicknameView.text = data.nickname ?: ""

        // If the fragment has no activity, the member id line is left empty.
        binding.memberIdView.text = activity?.getFormattedStringForContext(
            StringIds.memberIdFormat,
            data.memberId.orEmpty(),
        ) ?: ""

        binding.amountView.text = data.amount.toString()

        // Blank notes, such as "  ", hide the notes view; otherwise the text is shown after a
        // localized prefix.
        data.notes.takeIf { !StringUtils.isBlankOrNull(it) }?.let {
            binding.notesView.isVisible = true
            binding.notesView.text =
                this@QuadaTixTransDialog2.getStringForFragment(StringIds.notesPrefix) + it

            return@let
        } ?: kotlin.run {
            binding.notesView.isGone = true
        }
    }

    private fun initData() {
        // API 33 and later use the typed lookup; older versions use the deprecated untyped one.
        mBeansTransSearchUiData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(
                BUNDLE_KEY_TRANS_DATA,
                QuadaTixTransSearchUi::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable(BUNDLE_KEY_TRANS_DATA)
        }

        PurchaseFeature.purchaseFeature.logVerbose(
            TAG, "gold_beans -> initData :: amount = ${mBeansTransSearchUiData?.amount}"
        )
    }

    private fun initView() {
        handleBeansTransUi()
        initViewModel()
        initListener()
    }

    private fun initViewModel() {
        // Each collector runs in its own child coroutine, so a collect that never ends cannot
        // block the other.
        lifecycleScope.launchWhenCreated {
            launch {
                mViewModel.orderResult.collect {
                    if (it is QuadaTixTransSuccessResult.Success) {
                        dismissAllowingStateLoss()
                    }
                }
            }

            launch {
                mViewModel.toastEvents.collect {
                    // Only toast events whose first value is 3 are shown here; all others are
                    // ignored.
                    if (it.first == 3) {
                        ToastHelper.showToast(it.second)
                    }
                }
            }
        }
    }

    private fun initListener() {
        val binding = mBinding
        binding.cancelButton.setOnClickListener {
            dismissAllowingStateLoss()
        }

        binding.closeButton.setOnClickListener {
            dismissAllowingStateLoss()
        }

        binding.beansTransDialogConfirmBtn.onViewClick {
            // With no data the order is still requested, with a null id, a count of 0 and a null
            // remark.
            mBeansTransSearchUiData.let { data ->
                mViewModel.createQuadaTixOrder(
                    targetId = data?.id,
                    targetCount = data?.amount ?: 0,
                    remark = data?.notes
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.run {
            window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                // If the attributes are null, the background is already transparent but the size
                // is left unchanged.
                val attrs = attributes ?: return@apply

                // The width is fixed at 280 dp converted to pixels, and the height wraps the
                // content.
                attrs.width = DensityUtils.dpToPx(280)
                attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT
                attrs.gravity = Gravity.CENTER
                window?.setLayout(attrs.width, attrs.height)
            }

            // Tapping outside does not dismiss the dialog; only the buttons or a successful order
            // close it.
            setCanceledOnTouchOutside(false)
        }
    }

    companion object {
        private val TAG = QuadaTixTransDialog2::class.java.simpleName
        private const val BUNDLE_KEY_TRANS_DATA = "trans_data"

        fun show(manager: FragmentManager?, data: QuadaTixTransSearchUi?) {
            // The tag lookup stops a second dialog from stacking on one already shown; a null
            // manager does nothing.
            if (manager != null && manager.findFragmentByTag(TAG) == null) {
                val bean = QuadaTixTransDialog2()
                // Null data leaves the arguments unset, so initData loads null.
                data?.run {
                    bean.arguments = Bundle().apply {
                        putParcelable(BUNDLE_KEY_TRANS_DATA, data)
                    }
                }

                bean.show(manager, TAG)
            }
        }
    }
}
