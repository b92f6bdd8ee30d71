/*
 * Shows a list of greeting messages loaded by a view model, lets the user pick one and send it
 * into a conversation through the chat repository, then calls dismiss on the parent. onCreateView
 * inflates the binding once, runs initView to wire the list and click handlers, and then runs
 * initData, which requests data and collects three view-model flows. Those flows drive the list
 * contents, the title's enabled state and the container background. The isAi argument switches the
 * title width, hides the add container and picks the prefType used when sending.
 */
package com.ixradex.feature.message.tordanor.fragment

import tordanor.viewmodel.TordaNorViewModel
import ai.hello.di.qualifier
import ai.hello.di.MedalItem
import app.resources.ReportItem
import ai.hello.ui.TordaNorAdapter
import app.ai.hello.TordaNorResult
import app.i18n.ResourceHelper
import app.ui.databinding2.RecyclerLoadingBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import chat.ChatModule
import util.DensityUtils
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import toast.ToastHelper
import click.setOnClick

class MessageTordaNorListFragment : Fragment() {

    private val TAG = MessageTordaNorListFragment::class.java.simpleName

    /**
     * Kept across calls to onCreateView, which inflates only while this is null, so later calls
     * return the same root view.
     */
    private var binding: RecyclerLoadingBinding? = null

    /**
     * Lazy, so isAi is first read in initView, after the fragment's arguments are available.
     */
    private val adapter: TordaNorAdapter by lazy { TordaNorAdapter(isAi) }

    private val viewModel: TordaNorViewModel by viewModel()

    /**
     * Set by the host and invoked when the container is tapped while saving is allowed.
     */
    var onClickAddHello: () -> Unit = {}

    private val isAi: Boolean by lazy {
        // With no arguments or no such key, this is false and the fragment runs in non-AI mode.
        arguments?.getBoolean(IS_AI_HELLO_TYPE) ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (binding == null) {
            binding = RecyclerLoadingBinding.inflate(inflater, container, false)
            // The root view is tagged with the fragment_type argument, or -1 when it is absent.
            binding?.root?.tag = arguments?.getInt("fragment_type") ?: -1
            initView()
            initData()
        }
        return binding?.root
    }

    private fun initData() {
        refreshData()

        // Collectors run in the fragment's lifecycleScope, not the view's.
        lifecycleScope.launch {
            viewModel.state.onEach {
                when (it) {
                    is TordaNorResult.Complete -> {
                        binding?.loadingView?.hide()
                        val helloData = it.data.helloMsg
                        adapter.submitList(helloData)
                        qualifier.logDebug(TAG, "initData :: helloData size = ${helloData.size}")
                        // The title is visible only if at least one item is not a tip, so a list
                        // made only of tips hides it.
                        binding?.titleText?.isVisible = helloData.filter { data ->
                            !data.isTips
                        }.isNotEmpty()
                    }

                    is TordaNorResult.Empty -> {
                        binding?.loadingView?.show()
                    }

                    else -> Unit
                }
            }.launchIn(this)

            viewModel.loading.onEach {
                // The title is enabled only while the loading flow holds true.
                binding?.titleText?.isEnabled = it
            }.launchIn(this)

            viewModel.canSave.onEach {
                binding?.container?.setBackgroundResource(
                    if (it) ReportItem.bgEnabled
                    else ReportItem.bgDisabled
                )
            }.launchIn(this)
        }
    }

    private fun initView() {
        binding?.apply {
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.adapter = adapter
            // In AI mode the add container is hidden, so its click handler cannot fire.
            container.isGone = isAi
            titleText.updateLayoutParams {
                width = if (isAi) {
                    ViewGroup.LayoutParams.MATCH_PARENT
                } else {
                    DensityUtils.dp(220)
                }
            }
            adapter.onItemClick = {
                viewModel.selectTordaNor(it.id)
            }
            titleText.setOnClickListener {
                // With no selection or empty content, a tap on the title does nothing.
                val content = viewModel.getSelected()?.content ?: ""
                if (content.isNotEmpty()) {
                    parentFragment.apply {
                        // Only works when this fragment is hosted inside a MessageTordaNorDialog;
                        // any other parent, or none, makes this cast throw.
                        this as MessageTordaNorDialog
                        val conversationId = this.conversationId
                        val targetId = this.targetId
                        qualifier.logDebug(
                            TAG,
                            "sendMessage :: conversationId = ${conversationId}, targetId = $targetId, content = $content"
                        )
                        // If chatRepository returns null, nothing is sent, but dismiss still runs.
                        ChatModule.chatRepository()?.sendMessage(
                            conversationId =  conversationId,
                            targetId =  targetId,
                            msgType =  "Text",
                            content =  content,
                            from =  "ai_hello_dialog",
                            prefType =  if (isAi) 3 else 2
                        )
                        dismiss()
                    }
                }
            }

            container.setOnClick {
                // When saving is not enabled, a toast formats the view model's count into the tip
                // text instead.
                if (viewModel.saveEnabled) {
                    onClickAddHello.invoke()
                } else {
                    ToastHelper.show(
                        ResourceHelper.formatResource(
                            resources,
                            MedalItem.helloCountTip,
                            viewModel.count
                        )
                    )
                }
            }
        }
    }

    /**
     * Starts a load whose result arrives through the state flow collected in initData.
     */
    fun refreshData() {
        viewModel.getTordaNor(isAi)
    }

    companion object {

        /**
         * Argument key read by isAi.
         */
        const val IS_AI_HELLO_TYPE = "is_ai_hello_type"

    }

}
