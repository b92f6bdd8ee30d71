/*
 * Shows a member's entrance list in a tab, using a view model held by the host activity. The first
 * onCreateView inflates and keeps the binding, reads target_id, asks the view model to load
 * entrances, then collects its state flow. Each non-null result either fills the list with a fresh
 * adapter or clears the list and shows a placeholder hint.
 */
package com.ixradex.member_detail.ui

import app.weldanex.ui.ItemListAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import binding.FragmentHonorWallTabBinding
import com.obrovan.base.analysis.event.AlsScreen
import kotlinx.coroutines.launch
import member.ui.MemberDetailViewModel
import res.Drawables
import componentext.getComponentScope
import app.ui.model2.WeldaNexResult
import utils.LifecycleUtils
import app.viewmodel.ViewModelUtils

class WeldaNexTabFragment : Fragment(), AlsScreen {
    private val TAG: String = WeldaNexTabFragment::class.java.simpleName
    private var _binding: FragmentHonorWallTabBinding? = null

    // Shared with the host activity: stored in the activity's ViewModelStore
    private val mViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val viewModelStoreOwner = requireActivity()
        ViewModelUtils.createViewModel(
            MemberDetailViewModel::class,
            viewModelStoreOwner.viewModelStore,
            extras = defaultViewModelCreationExtras,
            valueHolder = null,
            scope = this.getComponentScope(),
            initializer = null
        )
    }
    /**
     * Throws if read while _binding is null, so use it only after onCreateView has inflated the
     * binding.
     */
    private val mBinding get() = _binding!!
    private var mTargetId: String? = null

    override fun getScreenName(): String {
        return "荣誉墙"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Because the binding is kept, later view creations return the same root without loading
        // or subscribing again.
        if (_binding == null) {
            _binding = FragmentHonorWallTabBinding.inflate(inflater, container, false)
            // Tags the root with the fragment_type argument, or 0 when it is absent.
            _binding?.root?.setTag(arguments?.getInt("fragment_type") ?: 0)
            initData()
            initView()
        }
        return _binding?.root
    }

    private fun initData() {
        mTargetId = arguments?.getString("target_id")
        mViewModel.loadWeldaNexEntrance(mTargetId)
    }

    private fun initView() {
        initViewModel()
    }

    private fun initViewModel() {
        lifecycleScope.launchWhenCreated {
            launch {
                mViewModel.chatStateFlow.collect { result ->
                    result?.let { handleWeldaNexEntranceUi(it) }
                }
            }
        }
    }

    private fun handleWeldaNexEntranceUi(result: WeldaNexResult) {
        // Drops results that arrive once the fragment is no longer alive or attached, before the
        // binding is touched.
        if (!LifecycleUtils.isFragmentAlive(this) || !isAdded) {
            return
        }
        mBinding.apply {
            when (result) {
                is WeldaNexResult.Success -> {
                    vErrorHint.visibility = View.GONE
                    val adapter =
                        ItemListAdapter(
                            result.entranceList.toMutableList(),
                            "${activity?.javaClass?.simpleName}/$TAG"
                        )
                    recyclerView.adapter = adapter
                }

                is WeldaNexResult.Error -> {
                    // The safe cast gives null if an error arrives before any success has set an
                    // adapter, so then only the hint is shown.
                    val adapter = recyclerView.adapter as? ItemListAdapter
                    adapter?.setItems(null)
                    vErrorHint.visibility = View.VISIBLE
                    vErrorHint.setPlaceholderType(0)
                    vErrorHint.setPlaceholderResource(Drawables.weldaNexPlaceholder)
                }
            }
        }
    }
}
