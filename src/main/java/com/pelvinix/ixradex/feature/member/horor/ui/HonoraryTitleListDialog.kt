/*
 * Shows a bottom sheet that loads a member's honorary titles for one target id and lists them, or
 * shows a placeholder when the result is Idle or Error. show() puts the id into the arguments,
 * onCreate hands the fragment to Router injection, and the first onCreateView resolves targetId,
 * shows the loader, starts collecting observeTitleList and then asks the view model to load. Each
 * non-null Outcome from that flow goes through handleHonoraryTitleListUi. onStart sets the sheet
 * to 60% of the screen height and stops it from being hidden.
 */
package com.pelvinix.ixradex.feature.member.horor.ui

import app.effect.ui.EffectListAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import databinding.DialogHonoraryTitleListBinding as Live1v1RoomBinding
import feature.honor.MemberHonorViewModel
import kotlinx.coroutines.launch
import model.Outcome
import org.koin.androidx.viewmodel.ext.android.viewModel
import res.DrawableRes
import app.res4.ViewIds as FragmentIds
import router.Router
import app.text.StringUtils
import utils.LifecycleUtils
import util.screenHeight

class HonoraryTitleListDialog : BottomSheetDialogFragment() {

    private var _binding: Live1v1RoomBinding? = null
    /**
     * Throws if used before inflation; _binding is never cleared here, so the same view tree is
     * reused.
     */
    private val mBinding get() = _binding!!

    private val mViewModel: MemberHonorViewModel by viewModel()
    var targetId: String? = null

    companion object {
        private val TAG = HonoraryTitleListDialog::class.java.simpleName
        private const val BUNDLE_KEY_TARGET_ID = "target_id"

        /**
         * A null manager does nothing; a null targetId leaves arguments unset, so initData reads
         * null.
         */
        fun show(fragmentManager: FragmentManager?, targetId: String?) {
            if (fragmentManager == null) return

            val dialog = HonoraryTitleListDialog()
            if (targetId != null) {
                val bundle = Bundle()
                bundle.putString(BUNDLE_KEY_TARGET_ID, targetId)
                dialog.arguments = bundle
            }
            dialog.show(fragmentManager, TAG)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Router.inject(this, HonoraryTitleListDialog::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Thanks to this guard, initData and initView run only on the first call; later calls
        // return the existing root.
        if (_binding == null) {
            _binding = Live1v1RoomBinding.inflate(inflater, container, false)
            initData()
            initView()
        }
        return _binding?.root
    }

    private fun initData() {
        // An id that is already set, such as one written by HonoraryTitleListDialogInjection, wins
        // over the argument.
        if (StringUtils.isBlankOrNull(targetId)) {
            targetId = arguments?.getString(BUNDLE_KEY_TARGET_ID)
        }
    }

    private fun initView() {
        // The loader stays visible until the first Outcome hides it; the load may be requested
        // with a null targetId.
        setLoadingVisibility(View.VISIBLE)
        initViewModel()
        initListener()
        mViewModel.loadHonoraryTitles(targetId)
    }

    private fun initViewModel() {
        // Bound to the fragment's lifecycleScope, not to the view lifecycle; null emissions are
        // skipped.
        lifecycleScope.launchWhenCreated {
            launch {
                mViewModel.observeTitleList.collect { result ->
                    result?.let { handleHonoraryTitleListUi(it) }
                }
            }
        }
    }

    private fun initListener() {
        // The refresh layout only wraps the list, so pull-to-refresh and load-more are turned off.
        mBinding.honoraryDialogRefresh.setRefreshEnable(false)
        mBinding.honoraryDialogRefresh.setLoadMoreEnable(false)

        mBinding.honoraryDialogClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Any value other than VISIBLE hides the loader and also ends a running refresh.
     */
    private fun setLoadingVisibility(visibility: Int) {
        if (visibility == View.VISIBLE) {
            mBinding.honoraryDialogLoading.show()
        } else {
            mBinding.honoraryDialogLoading.hide()
            mBinding.honoraryDialogRefresh.stopRefresh()
        }
    }

    private fun handleHonoraryTitleListUi(result: Outcome) {
        // Results that arrive after the fragment is no longer alive or added are dropped.
        if (!(LifecycleUtils.isAlive(this) && isAdded)) return
        when (result) {
            is Outcome.Success -> {
                setLoadingVisibility(View.GONE)
                mBinding.honoraryDialogEmpty.visibility = View.GONE
                // The first Success creates the adapter from a mutable copy, and later ones
                // replace its items.
                if (mBinding.honoraryDialogList.adapter == null) {
                    mBinding.honoraryDialogList.adapter = EffectListAdapter(result.list.toMutableList())
                } else {
                    (mBinding.honoraryDialogList.adapter as? EffectListAdapter)?.updateItems(result.list)
                }
            }
            is Outcome.Idle -> {
                // Idle and Error render the same way: the list is cleared, its container hidden,
                // and placeholder type 0 shown.
                setLoadingVisibility(View.GONE)
                (mBinding.honoraryDialogList.adapter as? EffectListAdapter)?.updateItems(null)
                mBinding.honoraryDialogRefresh.visibility = View.GONE
                mBinding.honoraryDialogEmpty.visibility = View.VISIBLE
                mBinding.honoraryDialogEmpty.setPlaceholderType(0)
                mBinding.honoraryDialogEmpty.setPlaceholderResource(DrawableRes.onProfileClick)
            }
            is Outcome.Error -> {
                setLoadingVisibility(View.GONE)
                (mBinding.honoraryDialogList.adapter as? EffectListAdapter)?.updateItems(null)
                mBinding.honoraryDialogRefresh.visibility = View.GONE
                mBinding.honoraryDialogEmpty.visibility = View.VISIBLE
                mBinding.honoraryDialogEmpty.setPlaceholderType(0)
                mBinding.honoraryDialogEmpty.setPlaceholderResource(DrawableRes.onProfileClick)
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // 修改 Dialog 内容视图高度
        dialog?.window?.findViewById<FrameLayout>(FragmentIds.bottomSheetContainer)?.layoutParams?.apply {
            // The container is 60% of the screen height, e.g. a 2000 px screen gives 1200 px.
            height = (screenHeight() * 0.6f).toInt()
        }

        // 修改 Dialog 视图高度
        view?.post {
            // Posted so that the view has been measured; the behavior comes from the
            // CoordinatorLayout params of the sheet parent.
            val parent = view?.parent as? View
            val bottomSheetBehavior = ((parent?.layoutParams) as? CoordinatorLayout.LayoutParams)?.behavior as? BottomSheetBehavior<*>

            bottomSheetBehavior?.apply {
                isHideable = false
                // Peek height equals the whole measured view, so the sheet opens fully; it falls
                // back to 0 if the view is gone.
                peekHeight = this@HonoraryTitleListDialog.view?.measuredHeight ?: 0
            }

            parent?.setBackgroundResource(DrawableRes.sensorTag)
        }
    }
}
