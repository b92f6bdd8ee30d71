package app.res3

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import app.storage.AppContextHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.map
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
import com.ixradex.feature.live.room.bean.DaySignInfoBean
import result.DaySignResult

/**
 * The room page's operation positions (its banners): fetched for each room the member enters; an
 * empty list (also after a failed request) hides them.
 */
class RoomViewModel(
    private val operateDatasource: LiveOperateDatasource,
    private val liveDataSource: LiveDataSource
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

    // relation room page: the no-face tip of the member's own video seat
    /** Whether the member is on one of the room's video seats, on each change of the seats (a dismissed tip is checked again). */
    val hasVideoTracked: Flow<Boolean>
        get() = liveDataSource.getLiveMembers().map { liveDataSource.getSelfMember().mic.micType == "video" }

    private val noFaceTip = MutableSharedFlow<Boolean?>(replay = 1, extraBufferCapacity = 1)

    /** True when the member's video seat can show no face: the page shows its no-face tip. */
    val noFaceTipStatusLiveData: SharedFlow<Boolean?> get() = noFaceTip

    /** The seat shows the face through the camera: unless [granted], a missing camera permission makes the no-face tip due. */
    fun checkFacePermission(granted: Boolean) {
        val camera = ContextCompat.checkSelfPermission(AppContextHolder.getContext(), Manifest.permission.CAMERA)
        noFaceTip.tryEmit(!granted && camera != PackageManager.PERMISSION_GRANTED)
    }

    // the day sign-in dialog
    private val daySignInfoState = MutableStateFlow<DaySignInfoBean?>(null)
    /** The sign list of the last fetch (null until one answers). */
    val daySignInfo: StateFlow<DaySignInfoBean?> get() = daySignInfoState
    private val signResultFlow = MutableSharedFlow<DaySignResult>(extraBufferCapacity = 1)
    val signResult: SharedFlow<DaySignResult> get() = signResultFlow

    fun fetchSignInfo(name: String) {
        viewModelScope.launch { operateDatasource.getLiveDaySignList(name)?.let { daySignInfoState.value = it } }
    }

    /** Signs in for today, in the room of [liveId]/[roomId] (none outside a room). */
    fun claimDaySign(liveId: String?, roomId: String?, mode: Int, name: String) {
        viewModelScope.launch { signResultFlow.emit(operateDatasource.liveDaySign(liveId.orEmpty(), roomId.orEmpty(), mode, name)) }
    }
}
