/*
 * Shows a list of users from RecentGiftsViewModel in a RecyclerView, while the check marks and
 * selection mode come from an activity-scoped MemberUGCViewModel that sibling screens also use.
 * onViewCreated first attaches the adapter and then starts three collectors tied to the view's
 * lifecycle. Tapping a row either toggles that user in the shared selection or opens
 * MemberUGCShareTargetsActivity for that single user. The binding only exists between onCreateView
 * and onDestroyView.
 */
package com.cynovo.ixradex.feature.member.ugc.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.state2.ItemsState
import app.users.CheckableUserAdapter
import kotlinx.coroutines.launch
import Cl.UgcUserBean
import member.ugc.viewmodel.MemberUGCViewModel
import member.ugc.viewmodel.RecentGiftsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.binding3.PlaceholderListBinding

class RecentGiftsFragment : Fragment() {
    private var _binding: PlaceholderListBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, so use it only while the view
     * exists.
     */
    private val binding
        get() = _binding!!

    /**
     * Read once on first use; a missing bundle gives 0.
     */
    private val argumentActiveId by lazy { arguments?.getLong(ARG_ACTIVE_ID) ?: 0L }
    private val giftViewModel: RecentGiftsViewModel by viewModel()
    /**
     * Scoped to the host activity, so selection state is shared with other fragments of that
     * activity and outlives this fragment's view.
     */
    private val sharedViewModel: MemberUGCViewModel by activityViewModels()

    private val adapter: CheckableUserAdapter by lazy {
        CheckableUserAdapter { item, position, action ->
            handleItemClick(item, position, action)
        }
    }

    private fun handleItemClick(item: UgcUserBean, position: Int, action: Int) {
        // Action 1 toggles selection; any other value opens the share screen with a one-element
        // list holding just this user.
        if (action == 1) {
            sharedViewModel.toggleUserSelection(item)
        } else {
            activity?.let {
                MemberUGCShareTargetsActivity.start(it, arrayListOf(item), argumentActiveId)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = PlaceholderListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
    }

    private fun observeData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collectors are cancelled when the view drops below STARTED and restart when it
            // returns, so UI updates only run while visible.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    sharedViewModel.mode.collect { mode ->
                        adapter.setSelectionMode(mode)
                    }
                }

                launch {
                    sharedViewModel.selectedIds.collect { ids ->
                        adapter.setCheckedIds(ids)
                    }
                }

                launch {
                    giftViewModel.uiState.collect {
                        // Loading keeps the current list or empty view on screen; any state
                        // outside these three branches is ignored.
                        if (it is ItemsState.Loading) {
                            // Keep the current views while loading
                        } else if (it is ItemsState.Success) {
                            // The callback runs after the new list is committed, so the current
                            // selection is applied again to the rows that just arrived.
                            adapter.submitList(it.data) {
                                adapter.setCheckedIds(sharedViewModel.selectedIds.value)
                            }
                            binding.recyclerView.visibility = View.VISIBLE
                            binding.emptyView.visibility = View.GONE
                        } else if (it is ItemsState.Empty) {
                            binding.recyclerView.visibility = View.GONE
                            binding.emptyView.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeData()
    }

    companion object {
        private const val ARG_ACTIVE_ID = "ugc_active_id"

        /**
         * The id travels in the arguments bundle, which the framework restores when the fragment
         * is recreated.
         */
        fun newInstance(activeId: Long): RecentGiftsFragment {
            return RecentGiftsFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_ACTIVE_ID, activeId)
                }
            }
        }
    }
}
