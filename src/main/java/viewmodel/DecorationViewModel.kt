package viewmodel

import analytics.Analytics
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.garratix.repo.GarraTixRepo
import app.ui.model.Category
import app.ui.model.Status
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The decoration centre sheet: its tabs (Idle while they load, then TabState, or Error) from the
 * server, and the tracking of the tab the member turns to.
 */
class DecorationViewModel(private val repo: GarraTixRepo) : ViewModel() {
    private val tabs = MutableStateFlow<Status>(Status.Idle)

    val state: StateFlow<Status> = tabs

    fun loadDecorationTypes(liveId: String?, roomId: String?, mode: Int?) {
        viewModelScope.launch(Dispatchers.IO) {
            tabs.value = when (val types = repo.wearTypes(liveId, roomId, mode)) {
                is Category.StickyHeader -> Status.TabState(types.tabs.filterNotNull())
                is Category.Error -> Status.Error(types.error)
                else -> Status.Error(null)
            }
        }
    }

    fun trackTabChange(category: String, liveId: String?, roomId: String?, mode: Int?) {
        Analytics.getInstance().track("/wear_center/tab_change") {
            put("category", category)
            put("live_id", liveId)
            put("room_id", roomId)
            put("mode", mode)
        }
    }
}
