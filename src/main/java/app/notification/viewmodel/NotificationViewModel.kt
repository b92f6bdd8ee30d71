/*
 * Holds the notification list state for the UI and loads pages from the repository on the IO
 * dispatcher. Construction starts a refresh. A refresh replaces the state, while any other load
 * appends its page to the items of the current Success state. After each load, completionFlow
 * emits true to signal that the load finished.
 */
package app.notification.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.notification.NotificationRepo
import replymodel.ListState as NotificationUIState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class NotificationViewModel(private val repo: NotificationRepo):ViewModel() {

    private val uiState = MutableStateFlow<NotificationUIState>(NotificationUIState.Loading)
    val uiStateFlow: StateFlow<NotificationUIState>
        get() = uiState
    /**
     * There is no replay or buffer, so a completion emitted while nothing is collecting is
     * dropped.
     */
    private val completionEvents = MutableSharedFlow<Boolean>()
    val completionFlow: SharedFlow<Boolean>
        get() = completionEvents
    init {
        loadNotificationData(true)
    }

    fun loadNotificationData(isRefresh: Boolean){
        viewModelScope.launch(Dispatchers.IO) {
            repo.getNotification(isRefresh).also {
                if (isRefresh) {
                    uiState.emit(it)
                } else {
                    // Append the newly loaded page to the items already shown
                    val before =
                        (uiState.value as? NotificationUIState.Success)?.items ?: emptyList()
                    // A page load expects a Success result, and the cast throws for any other
                    // state.
                    val after = (it as NotificationUIState.Success).items
                    // For example, shown items [a, b] plus a page [c] emit Success([a, b, c]). If
                    // the state is not Success, the page starts from an empty list.
                    uiState.emit(NotificationUIState.Success(before + after))
                }
            }
            completionEvents.emit(true)
        }
    }
}
