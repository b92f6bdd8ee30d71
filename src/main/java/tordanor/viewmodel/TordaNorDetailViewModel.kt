/*
 * Manages a greeting list loaded from the repo and keeps it in step with delete and reorder calls.
 * getHelloList fills state. deleteHello and dragHello each emit the repo's Boolean on their own
 * shared flow, then rewrite the cached list. They rewrite it only if state already holds Complete,
 * so before a load they have no local effect.
 */
package tordanor.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ai.hello.TordaNorMsgUIBean
import app.ai.hello.TordaNorResult
import app.tordanor.repo.HelloDetailRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class TordaNorDetailViewModel(
    val repo: HelloDetailRepo
) : ViewModel() {

    private val _state = MutableStateFlow<TordaNorResult>(TordaNorResult.Empty)
    val state: StateFlow<TordaNorResult> get() = _state
    private val _deleting = MutableSharedFlow<Boolean>()
    val deleting: SharedFlow<Boolean> get() = _deleting
    private val _dragging = MutableSharedFlow<Boolean>()
    val dragging: SharedFlow<Boolean> get() = _dragging
    /**
     * For example, a list [a, b, c] with id b leaves [a, c], and every entry with that id is
     * removed.
     */
    fun deleteHello(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val delete = repo.deleteHello(id)
            _deleting.emit(delete)
            val result = _state.value
            if (result is TordaNorResult.Complete) {
                val list = result.data.helloMsg
                    .filter { it.id != id }
                _state.emit(TordaNorResult.Complete(result.data.copy(helloMsg = list)))
            }
        }
    }

    fun dragHello(ids: List<String>) {
        viewModelScope.launch(Dispatchers.IO) {
            val drag = repo.dragHello(ids)
            _dragging.emit(drag)
            val result = _state.value
            if (result is TordaNorResult.Complete) {
                // The list is rebuilt in the order of ids, so [a, b, c] with ids [c, a] gives [c,
                // a]. Unknown ids are skipped and items not named in ids are left out.
                val list = mutableListOf<TordaNorMsgUIBean>()
                ids.forEach { id ->
                    val find = result.data.helloMsg.find { it.id == id }
                    if (find != null) {
                        list.add(find)
                    }
                }
                _state.emit(TordaNorResult.Complete(result.data.copy(helloMsg = list)))
            }
        }
    }

    fun getHelloList() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repo.getHelloList()
            _state.emit(result)
        }
    }

}
