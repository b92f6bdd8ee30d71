/*
 * Loads greetings from the repository on the IO dispatcher and exposes the outcome as UI state. A
 * stored load result lets saveSelectedGreeting turn a list position into a greeting, save it
 * through MessageGreetingsSelectDialog and then report its text and flag through eventsFlow, so
 * saves do nothing before a load has stored data.
 */
package com.cynovo.ixradex.feature.message.swipe.ui.greetings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.feature.swipe.SwipeFeatureKeys

import app.messageswipe.model.MessageGreetingsState
import app.messageswipe.model.MessageGreetingsUiState

import com.cynovo.ixradex.feature.message.swipe.state.MessageGreetingsResponse

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

import message.greetings.GreetingsSelectRepo

class GreetingsSelectViewModel(
        private val mRepo: GreetingsSelectRepo
) : ViewModel() {
    private val TAG = GreetingsSelectViewModel::class.java.simpleName

    // StateFlow
    private val greetingsList = MutableStateFlow<List<MessageGreetingsResponse>?>(null)

    // StateFlow
    private val uiState = MutableStateFlow<MessageGreetingsUiState>(MessageGreetingsUiState.Loading)
    val uiStateFlow: Flow<MessageGreetingsUiState> get() = uiState

    // SharedFlow
    private val eventFlow = MutableSharedFlow<Pair<String?, Boolean>?>()
    val eventsFlow: Flow<Pair<String?, Boolean>?> get() = eventFlow


    /**
     * Runs as a refresh, so no Loading is emitted; the initial Loading value covers the first
     * load.
     */
    init {
        getGreetingsList(true)
    }

    /**
     * With refresh true, both an empty result and an error show Empty; with false, Loading is
     * emitted first and an error becomes Failure carrying the message.
     */
    fun getGreetingsList(refresh: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            if (!refresh) {
                uiState.emit(MessageGreetingsUiState.Loading)
            }

            when (val data = mRepo.getGreetingsList()) {
                is MessageGreetingsState.Success -> {
                    if (refresh && data.data.isEmpty()) {
                        uiState.emit(MessageGreetingsUiState.Empty)
                    } else {
                        uiState.emit(data.toMessageGreetingsUiState())
                        greetingsList.emit(data.data)
                    }
                }

                is MessageGreetingsState.Error -> {
                    if (refresh) {
                        uiState.emit(MessageGreetingsUiState.Empty)
                    } else {
                        uiState.emit(MessageGreetingsUiState.Failure(data.message))
                    }
                }
            }
        }
    }

    fun saveSelectedGreeting(selectedPosition: Int, selected: Boolean) {
        SwipeFeatureKeys.swipeFeatureKey.logError(TAG, "message_greeting -> saveSelectedGreeting :: selectedPosition = $selectedPosition")

        if (selectedPosition < 0) {
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            // getOrNull turns an out-of-range position, or a list not yet loaded, into a silent
            // no-op.
            val data = greetingsList.value?.getOrNull(selectedPosition)
            if (data != null) {
                MessageGreetingsSelectDialog.saveGreetingResponse(data)
                MessageGreetingsSelectDialog.setSlidingNotShow(selected)
                SwipeFeatureKeys.swipeFeatureKey.logVerbose(TAG, "message_greeting -> saveSelectedGreeting :: save success!")

                eventFlow.emit(Pair(data.text, selected))
            }
        }
    }
}
