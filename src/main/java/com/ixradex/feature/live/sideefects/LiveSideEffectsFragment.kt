/*
 * Shows side-effect items from LiveSideEffectsViewModel in a list. onCreateView inflates the
 * binding and then calls initView, which attaches the adapter and starts collecting the view
 * model's flow, handing each emitted list to mAdapter.submitList.
 */
package com.ixradex.feature.live.sideefects

import adapter.FriendType
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.LiveSideEffectsBinding
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import feature.live.sideeffects.LiveSideEffectsViewModel
import sideeffects.sideEffectsFlag

class LiveSideEffectsFragment : Fragment() {

    private var _binding: LiveSideEffectsBinding? = null
    /**
     * Throws if read while _binding is null, so initView must run only after onCreateView has
     * inflated the binding.
     */
    private val binding get() = _binding!!

    private val TAG = LiveSideEffectsFragment::class.java.simpleName

    private val mViewModel by viewModel<LiveSideEffectsViewModel>()

    private val mAdapter = FriendType()

    private fun initView() {
        binding.recyclerView.adapter = mAdapter
        // The third argument turns on reverseLayout, so the first item in the list is drawn at the
        // bottom and later items stack upward.
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, true)

        lifecycleScope.launchWhenCreated {
            launch {
                mViewModel.getSideEffects().collect {
                    // Joins every item's toString into one string for each emission, so this work
                    // grows with the list size.
                    sideEffectsFlag.v(TAG, "submitList = ${it.joinToString { item -> item.toString() }}")
                    mAdapter.submitList(it)
                }
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = LiveSideEffectsBinding.inflate(layoutInflater)
        initView()
        return _binding?.root
    }
}
