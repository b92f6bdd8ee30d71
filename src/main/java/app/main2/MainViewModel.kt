package app.main2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import chat.footprint.FootPrintState
import com.ixradex.feature.foundation.bean.FemaleReplyTask
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The main screen's state: the tab badges, the female task entries and the web dialog that
 * MainActivity collects. The entries come from the tab display request of [MyRepo].
 */
class MainViewModel(private val repo: MyRepo) : ViewModel() {

    private val messageUnreadCount = MutableStateFlow(0)
    private val mineBadgeCount = MutableStateFlow(0)
    private val femaleTaskUrl = MutableStateFlow<String?>(null)
    private val webDialogUrl = MutableStateFlow<String?>(null)
    private val footPrintState = MutableStateFlow<FootPrintState>(FootPrintState.Init)
    private val femaleReplyTask = MutableStateFlow<FemaleReplyTask?>(null)

    fun messageUnreadCount(): StateFlow<Int> = messageUnreadCount

    fun mineBadgeCount(): StateFlow<Int> = mineBadgeCount

    fun femaleTaskUrl(): StateFlow<String?> = femaleTaskUrl

    fun webDialogUrl(): StateFlow<String?> = webDialogUrl

    fun footPrintState(): StateFlow<FootPrintState> = footPrintState

    fun femaleReplyTask(): StateFlow<FemaleReplyTask?> = femaleReplyTask

    /** The first load, once the main screen has started. */
    fun startLoad() {
        refresh()
    }

    /** Loads the tab display again (on each resume); a failed request keeps the last values. */
    fun refresh() {
        viewModelScope.launch {
            val entrance = runCatching { repo.getRankEntrance() }.getOrNull() ?: return@launch
            femaleReplyTask.value = entrance.femaleReplyTask
            femaleTaskUrl.value = entrance.femaleTask?.h5Url ?: entrance.normalFemaleTask?.url
        }
    }
}
