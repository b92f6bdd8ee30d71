/*
 * Holds the confession availability state as a StateFlow that starts at ConfessionState.Initial,
 * so collectors always get a current value at once.
 */
package message.detail.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.DataRepository
import app.message.state.ConfessionState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class MessageConfessionViewModel(private val repo: DataRepository) : ViewModel() {

    //表白可用性监听
    private val _confessionFlow: MutableStateFlow<ConfessionState> =
        MutableStateFlow(ConfessionState.Initial)
    /**
     * asStateFlow wraps the same mutable flow in a read-only view, so only this view model can
     * change the state.
     */
    val confessionFlow: StateFlow<ConfessionState> get() = _confessionFlow.asStateFlow()

    fun enterConfession(appMId: String?) {
        viewModelScope.launch(Dispatchers.IO) {

        }
    }
}
