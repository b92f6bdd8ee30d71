/*
 * Shows a bottom sheet where the user picks a greeting from a list loaded by
 * GreetingsSelectViewModel, can toggle a "don't ask again" flag, and confirms. The companion
 * object stops a second copy from opening under the same tag, and it skips sliding requests when
 * the stored flag is set. It also reads and writes that flag, and a JSON-serialized greeting
 * response, in KeyValueStore. Inside the dialog, one coroutine renders UI states into the list and
 * placeholder views. The confirm button sends the selected position and the local flag to the view
 * model, and a second coroutine takes the resulting event, passes it to onCheckDontAskAgain and
 * dismisses the sheet.
 */
package com.cynovo.ixradex.feature.message.swipe.ui.greetings

import message.greetings.GreetingsAdapter
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.cynovo.ixradex.feature.message.swipe.state.MessageGreetingsResponse
import databinding.MessageGreetingsSelectBinding
import viewclick.setClickListener
import json.JsonParser
import kotlinx.coroutines.launch
import click.SingleClickListener
import app.messageswipe.model.MessageGreetingsUi
import app.messageswipe.model.MessageGreetingsUiState
import org.koin.androidx.viewmodel.ext.android.viewModel
import res.ResViewIds
import storage.KeyValueStore
import app.feature.swipe.SwipeFeatureKeys

class MessageGreetingsSelectDialog : BottomSheetDialogFragment() {

    companion object {
        private val TAG = MessageGreetingsSelectDialog::class.java.simpleName

        /**
         * Boolean key read by isSlidingNotShow with a default of true, so sliding requests are
         * suppressed until the flag is stored as false.
         */
        const val PREF_KEY_SLIDING_NOT_SHOW = "sliding_not_show_v2"

        fun show(
            fragmentManager: FragmentManager?,
            isSliding: Boolean,
            onCheckDontAskAgain: ((dontAskAgain: Boolean, message: String) -> Unit)?
        ) {
            SwipeFeatureKeys.swipeFeatureKey.logDebug(TAG, "message_greeting -> show :: isSliding = $isSliding")

            // A null manager shows nothing, though the debug line above is still logged.
            fragmentManager ?: return

            val fragment = fragmentManager.findFragmentByTag(TAG)

            // Shows only when no fragment with this tag exists or the found one is not added, so
            // repeated calls while the sheet is open do nothing.
            if (fragment == null || fragment.isAdded.not()) {
                // The stored flag is consulted only for sliding requests; other requests ignore
                // it.
                if (isSliding) {
                    val prefNotShow = isSlidingNotShow()
                    SwipeFeatureKeys.swipeFeatureKey.logVerbose(
                        TAG,
                        "message_greeting -> show :: prefNotShow = $prefNotShow"
                    )

                    if (prefNotShow) return
                }

                MessageGreetingsSelectDialog().apply {
                    // The callback lives in a plain field and is called later by the event
                    // collector in initViewModel.
                    this.onCheckDontAskAgain = onCheckDontAskAgain
                }.show(fragmentManager, TAG)
            }
        }

        fun setSlidingNotShow(prefNotShow: Boolean) {
            KeyValueStore.get().setBoolean(PREF_KEY_SLIDING_NOT_SHOW, prefNotShow)
        }

        fun isSlidingNotShow(): Boolean = KeyValueStore.get().getBoolean(PREF_KEY_SLIDING_NOT_SHOW, true)

        const val PREF_KEY_SELECTED_GREETING = "selected_greeting_v2"

        /**
         * Serializes with the shared JsonParser and stores the string under
         * PREF_KEY_SELECTED_GREETING, replacing any earlier value.
         */
        fun saveGreetingResponse(greetingResponse: MessageGreetingsResponse) {
            val json = JsonParser.instance.toJson(greetingResponse)
            KeyValueStore.get().putString(PREF_KEY_SELECTED_GREETING, json)
        }

        /**
         * Reverses saveGreetingResponse by reading the string under the same key and parsing it
         * back into a MessageGreetingsResponse.
         */
        fun getSelectedGreetingResponse(): MessageGreetingsResponse? {
            val json = KeyValueStore.get().getString(PREF_KEY_SELECTED_GREETING)
            return JsonParser.instance.fromJson(json, MessageGreetingsResponse::class.java)
        }
    }

    private var mBinding: MessageGreetingsSelectBinding? = null

    private val mViewModel: GreetingsSelectViewModel by viewModel()

    /**
     * Attached to the refresh view; each click it passes on asks the view model to load the
     * greetings list again.
     */
    private inner class DebouncedClickListener : SingleClickListener(500L) {

        override fun onSingleClick(view: View) {
            mViewModel.getGreetingsList()
        }
    }

    /**
     * Receives the dontAskAgain flag and the message from the event flow, with a null message
     * turned into an empty string.
     */
    var onCheckDontAskAgain: ((dontAskAgain: Boolean, message: String) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The binding is kept across view creations, so initView, and with it the listeners and
        // collectors, runs only the first time.
        mBinding ?: run {
            mBinding = MessageGreetingsSelectBinding.inflate(inflater, container, false)
            initView()
        }

        return mBinding?.root
    }

    override fun onStart() {
        super.onStart()

        val dialog = dialog
        val bottomSheet: FrameLayout? = dialog?.window?.findViewById(ResViewIds.bottomSheet)

        bottomSheet?.let {
            val layoutParams = it.layoutParams
            layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        // Posted so the view is measured first; the peek height then equals the content height, so
        // the collapsed sheet shows all of it. With isHideable false, the sheet cannot be dragged
        // away. Nothing is set if no BottomSheetBehavior is found.
        view?.post {
            val parent = view?.parent as? View
            val params = parent?.layoutParams as? CoordinatorLayout.LayoutParams
            val behavior = params?.behavior
            val bottomSheetBehavior = if (behavior is BottomSheetBehavior<*>) behavior else null

            bottomSheetBehavior?.isHideable = false
            bottomSheetBehavior?.peekHeight = view?.measuredHeight ?: 0

            parent?.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    private fun initView() {
        initViewModel()
        initListener()
    }

    private fun initViewModel() {
        // Two child coroutines are needed because collect suspends, so a single coroutine would
        // never reach the second flow.
        lifecycleScope.launchWhenCreated {
            launch {
                mViewModel.uiStateFlow.collect { handleGreetingsUiState(it) }
            }

            launch {
                mViewModel.eventsFlow.collect {
                    // Null events are skipped. In a pair, first is the message and second is the
                    // flag; the callback runs before the dismiss.
                    it ?: return@collect
                    onCheckDontAskAgain?.invoke(it.second, it.first.orEmpty())
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    private fun initListener() {
        mBinding?.let { binding ->

            binding.closeView.setOnClickListener {
                dismissAllowingStateLoss()
            }

            // This local copy starts from the stored flag and is shared by both toggles. It is not
            // written back here; confirm hands it to the view model.
            var prefNotShow = isSlidingNotShow()
            SwipeFeatureKeys.swipeFeatureKey.logDebug(TAG, "message_greeting -> initListener :: prefNotShow = $prefNotShow")

            // The checkbox and the label flip the same variable. For example, a stored true
            // becomes false after one tap on either, and the checkbox is deselected.
            binding.dontAskAgainCheck.setOnClickListener {
                prefNotShow = !prefNotShow
                binding.dontAskAgainCheck.isSelected = prefNotShow
            }

            binding.dontAskAgainCheck.isSelected = prefNotShow

            binding.dontAskAgainLabel.setOnClickListener {
                prefNotShow = !prefNotShow
                binding.dontAskAgainCheck.isSelected = prefNotShow
            }

            binding.refreshView.setOnClickListener(DebouncedClickListener())

            binding.confirmButton.setClickListener {
                // -1 is sent while no GreetingsAdapter has been attached yet.
                val position = (binding.greetingsRecyclerView.adapter as? GreetingsAdapter)?.selectedPosition ?: -1
                mViewModel.saveSelectedGreeting(position, prefNotShow)
            }
        }
    }

    private fun handleClickItem(item: MessageGreetingsUi) {
    }

    /**
     * Creates the adapter only for the first non-empty list; after that it only replaces items.
     * The position is used only at creation, so later states cannot move the selection.
     */
    private fun initRecyclerView(greetings: List<MessageGreetingsUi>?, position: Int = -1) {
        mBinding?.let { binding ->
            binding.greetingsRecyclerView?.let { recyclerView ->

                if (recyclerView.adapter == null && !greetings.isNullOrEmpty()) {
                    recyclerView.adapter = GreetingsAdapter(greetings.toMutableList(), position, this::handleClickItem)
                } else {
                    (recyclerView.adapter as? GreetingsAdapter)?.setItems(greetings)
                }
            }
        }
    }

    /**
     * Each state sets the loader, placeholder and content visibility; only Success fills the list.
     */
    private fun handleGreetingsUiState(uiState: MessageGreetingsUiState) {
        mBinding?.let { binding ->

            when (uiState) {
                is MessageGreetingsUiState.Empty -> {
                    binding.loadingView.show()
                    binding.placeholderView.isGone = true
                }

                is MessageGreetingsUiState.Failure -> {
                    binding.loadingView.hide()
                }

                is MessageGreetingsUiState.Loading -> {
                    binding.loadingView.hide()
                    binding.contentView.isInvisible = true
                    (binding.greetingsRecyclerView?.adapter as? GreetingsAdapter)?.setItems(null)
                    binding.placeholderView.setPlaceholderType(0)
                    binding.placeholderView.setPlaceholderTitle(null)
                    binding.placeholderView.isVisible = true
                }

                is MessageGreetingsUiState.Success -> {
                    binding.loadingView.hide()
                    binding.placeholderView.isGone = true
                    binding.contentView.isVisible = true
                    initRecyclerView(uiState.list, uiState.position)
                }
            }
        }
    }
}
