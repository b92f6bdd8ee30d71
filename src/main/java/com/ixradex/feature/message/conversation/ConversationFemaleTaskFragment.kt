/*
 * Shows a task card whose visibility, progress bar and title follow the view model's
 * femaleTaskState flow, and whose parent view opens the task link in a transparent web dialog when
 * tapped. onViewCreated collects the flow with a TaskStateHandler only while the view lifecycle is
 * at least STARTED, and the handler calls resetTask for each active state. The binding lives from
 * onCreateView to onDestroyView, and collection is tied to viewLifecycleOwner, so the handler
 * reads the binding only while the view exists.
 */
package com.ixradex.feature.message.conversation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.obrovan.core.webview.WebTransparentDialogFragment
import conversation.ConversationFemaleTaskViewModel
import app.conversation.binding.ClipLayoutBinding
import common.setOnSafeClickListener
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import message.confession.DownloadState

/**
 * 女性任务页面
 */
class ConversationFemaleTaskFragment : Fragment() {

    /**
     * 任务状态处理器
     */
    private inner class TaskStateHandler : FlowCollector<DownloadState> {
        /**
         * Runs once per emitted state: HiddenState collapses the whole card, while ActiveState
         * shows the card and its footer and then redraws it from the state's url, progress and
         * label.
         */
        override suspend fun emit(value: DownloadState) {
            when (value) {
                is DownloadState.HiddenState -> {
                    binding?.root?.visibility = View.GONE
                }
                is DownloadState.ActiveState -> {
                    binding?.root?.visibility = View.VISIBLE
                    binding?.footerLayout?.visibility = View.VISIBLE
                    resetTask(value.url, value.progress, value.label)
                }
            }
        }
    }

    private var _binding: ClipLayoutBinding? = null
    
    /**
     * Throws if read before onCreateView or after onDestroyView, so callers must stay inside the
     * view's lifetime.
     */
    private val binding: ClipLayoutBinding get() = _binding!!

    private val viewModel: ConversationFemaleTaskViewModel by viewModel()

    /**
     * 重设任务显示
     * @param link 任务链接
     * @param process 完成程度
     * @param desc 任务描述
     */
    private fun resetTask(
        link: String,
        process: Float,
        desc: String
    ) {
        // 更新进度
        binding.viewProgress.layoutParams = (binding.viewProgress.layoutParams as ConstraintLayout.LayoutParams).apply {
            V = process
        }
        // 更新描述
        binding.titleText.text = desc
        // 任务点击事件
        (binding.root.parent as? View)?.run {
            // The description and click listener go on the parent view rather than this fragment's
            // root; if the root has no parent View, the safe cast yields null and both steps are
            // skipped.
            contentDescription = "fragmentFemaleTaskContainer/${ConversationFemaleTaskFragment::class.java.simpleName}"
            setOnSafeClickListener {
                // Each resetTask call replaces the listener, so a tap opens the link from the
                // latest state; using childFragmentManager makes this fragment own the dialog.
                WebTransparentDialogFragment.show(link, true, childFragmentManager)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager attaches the returned view itself.
        _binding = ClipLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding frees the destroyed view while the fragment instance may still be
        // alive.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // The inner block is cancelled when the view drops below STARTED and relaunched when
            // it starts again, so the flow is collected afresh with a new handler.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.femaleTaskState.collect(TaskStateHandler())
                }
            }
        }
    }
}
