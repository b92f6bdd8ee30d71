package app.res3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.live.operate.LiveOperateDatasource
import com.ixradex.feature.live.room.bean.RoomOperateBean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import operate.LiveOperateResult
import live.datasource.LiveDataSource

/**
 * The room page's operation positions (its banners): fetched for each room the member enters; an
 * empty list (also after a failed request) hides them.
 */
class RoomViewModel(
    private val operateDatasource: LiveOperateDatasource,
    liveDataSource: LiveDataSource
) : ViewModel() {
    private val roomOperates = MutableStateFlow<List<RoomOperateBean>>(emptyList())
    val roomOperatesFlow: StateFlow<List<RoomOperateBean>> get() = roomOperates

    init {
        viewModelScope.launch {
            liveDataSource.liveRoom.filterNotNull().distinctUntilChangedBy { it.liveId }.collect { room ->
                val result = operateDatasource.liveOperate(room.liveId.toString(), room.roomId.toString(), room.mode)
                roomOperates.value = (result as? LiveOperateResult.Success)?.data.orEmpty()
            }
        }
    }
}
