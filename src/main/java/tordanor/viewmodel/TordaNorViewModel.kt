/*
 * Loads greetings from either the AI source or the custom list, tracks which one is picked and
 * exposes flags derived from the load. getTordaNor publishes only Complete results, and from them
 * sets loading to false and fills canSave and count. Any other result leaves every flow unchanged.
 * selectTordaNor and getSelected work on the cached Complete list, so until a load completes they
 * do nothing or return null.
 */
package tordanor.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ai.hello.TordaNorMsgUIBean
import app.ai.hello.TordaNorResult
import app.tordanor.repo.HelloRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * 打招呼
 */
internal class TordaNorViewModel(
    val repo: HelloRepo
) : ViewModel() {

    private val _state = MutableStateFlow<TordaNorResult>(TordaNorResult.Empty)
    val state: StateFlow<TordaNorResult> get() = _state
    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> get() = _loading

    private val _canSave = MutableStateFlow(false)
    val canSave: StateFlow<Boolean> get() = _canSave
    val saveEnabled: Boolean get() = _canSave.value
    private val _count = MutableStateFlow(0)
    val count: Int get() = _count.value
    /**
     * Returns the first item marked selected, or null when none is or when state is not Complete.
     */
    fun getSelected(): TordaNorMsgUIBean? {
        val result = _state.value
        if (result is TordaNorResult.Complete) {
            return result.data.helloMsg.find { it.isSelect }
        }
        return null
    }

    fun getTordaNor(ai: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = if (ai) repo.getTordaNor() else repo.getCustomHello()
            when (result) {
                is TordaNorResult.Complete -> {
                    _state.emit(result)
                    _loading.emit(false)
                    val limit = result.data.limit
                    val size = result.data.helloMsg.filter { !it.isTips }.size
                    // For example, limit 5 with 3 non-tip items gives true, while 5 items, or a
                    // limit of 0, gives false.
                    _canSave.emit(limit != size && limit > 0)
                    _count.emit(limit)
                }

                else -> {}
            }
        }
    }

    fun selectTordaNor(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            //改一下内部的list状态
            val result = _state.value
            if (result !is TordaNorResult.Complete) return@launch
            // Every item whose id matches is selected and all others are cleared.
            val list = result.data.helloMsg.map {
                it.copy(isSelect = it.id == id)
            }
            _state.emit(TordaNorResult.Complete(result.data.copy(helloMsg = list)))
            // Loading is cleared again only when getTordaNor receives a Complete result.
            _loading.emit(true)
        }
    }

}
