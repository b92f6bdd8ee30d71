/*
 * Shows a paged list of recent chat users, where each row either toggles that user in a selection
 * held by an activity-scoped view model or opens a share screen for that one user. Paging data
 * comes from a fragment-scoped chat view model: loading starts in onCreate, and the list is bound
 * once the view exists. While the view is at least started, selection mode and selected ids flow
 * from the shared view model into the adapter. The checked ids are re-applied after each finished
 * refresh so reloaded pages show the current selection.
 */
package com.cynovo.ixradex.feature.member.ugc.ui

import app.users.CheckablePagingUserAdapter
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
import Cl.UgcUserBean
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import ui.binding3.PlaceholderListBinding
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import states.ChatUiState
import viewmodels.ChatViewModel
import member.ugc.viewmodel.MemberUGCViewModel

class RecentChatFragment : Fragment() {
    private var _binding: PlaceholderListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private val chatViewModel: ChatViewModel by viewModel()
    /**
     * Scoped to the hosting activity, so other fragments in the same activity see the same
     * selection and mode.
     */
    private val sharedViewModel: MemberUGCViewModel by activityViewModels()

    private val adapter by lazy {
        CheckablePagingUserAdapter { bean, position, action ->
            handleItemClick(bean, position, action)
        }.apply {
            // A refresh replaces the loaded items, so the shared selection is pushed again once
            // refresh reaches NotLoading; otherwise checks would only return on the next
            // selectedIds change.
            addLoadStateListener { loadState ->
                if (loadState.refresh is androidx.paging.LoadState.NotLoading) {
                    setCheckedIds(sharedViewModel.selectedIds.value)
                }
            }
        }
    }

    private val argumentActiveId by lazy {
        // Falls back to 0 when the fragment was created without arguments.
        arguments?.getLong("ugc_active_id") ?: 0L
    }

    fun handleItemClick(bean: UgcUserBean, position: Int, action: Int) {
        // Action 1 toggles the user in the shared selection; any other value opens the
        // share-targets screen with only this user.
        when (action) {
            1 -> {
                sharedViewModel.toggleUserSelection(bean)
            }

            else -> {
                // activity is null while detached, and the click is then dropped.
                activity?.let {
                    MemberUGCShareTargetsActivity.start(
                        it,
                        arrayListOf(bean),
                        argumentActiveId
                    )
                }
            }
        }
    }

    private fun initView() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@RecentChatFragment.adapter
        }
    }

    private fun observeData() {
        // repeatOnLifecycle cancels the three collectors below STARTED and relaunches them on
        // return; the view-lifecycle scope ends them at onDestroyView.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    sharedViewModel.mode.collect { mode ->
                        adapter.setSelectionMode(mode)
                    }
                }

                launch {
                    sharedViewModel.selectedIds.collect { selectedIds ->
                        adapter.setCheckedIds(selectedIds)
                    }
                }

                launch {
                    chatViewModel.uiState.collect {
                        when (it) {
                            is ChatUiState.Idle -> {}
                            is ChatUiState.Success -> {
                                adapter.submitData(lifecycle, it.pagingData)
                                // The nullable field makes these updates no-ops if no view is
                                // bound.
                                _binding?.recyclerView?.visibility = View.VISIBLE
                                _binding?.emptyView?.visibility = View.GONE
                            }

                            is ChatUiState.Loading -> {
                                // While loading, the list is hidden and the empty view is shown in
                                // its place.
                                _binding?.recyclerView?.visibility = View.GONE
                                _binding?.emptyView?.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called once per fragment instance rather than per view, so a recreated view collects the
        // existing state without a new load.
        chatViewModel.load()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        _binding = PlaceholderListBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeData()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the fragment holds no destroyed views while it sits on the back stack.
        _binding = null
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    companion object {
        /**
         * Stores activeId under the key that argumentActiveId reads back.
         */
        fun newInstance(activeId: Long): RecentChatFragment {
            return RecentChatFragment().apply {
                arguments = Bundle().apply {
                    putLong("ugc_active_id", activeId)
                }
            }
        }
    }
}
