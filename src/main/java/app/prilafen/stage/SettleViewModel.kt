/*
 * Fetches settlement data for two ids on the IO dispatcher and exposes the repository's UiState as
 * a state flow, starting from UiState.Empty.
 */
package app.prilafen.stage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import live.angel.model2.UiState
import live.angel7.repo.SettleRepo

class SettleViewModel(private val repo:SettleRepo):ViewModel() {

    private val settleState: MutableStateFlow<UiState> = MutableStateFlow(UiState.Empty)

    fun getSettleState():StateFlow<UiState> {
        return settleState
    }


    /**
     * Each call launches its own coroutine, so overlapping calls may finish in any order, and the
     * last one to emit stays in the state.
     */
    fun settleInfo(fromId:Long, toId:Long, type:Int, activeId:String){
        viewModelScope.launch(Dispatchers.IO) {
            val settleInfo = repo.settleInfo(fromId,toId,type,activeId)
            settleState.emit(settleInfo)
        }
    }

}
