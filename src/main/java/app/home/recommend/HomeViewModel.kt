/*
 * Exposes the create-room dialog data and the live permission held by the repository. It reloads
 * the live permission on request, or whenever the chat message stream delivers an
 * IMRefreshMatchmakerBtn message.
 */
package app.home.recommend

import chat.ChatModule
import chat.footprint.repo.HomeRepo
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelvinix.ixradex.feature.home.recommend.bean.CreateRoomDialogData
import com.pelvinix.ixradex.feature.home.recommend.bean.LivePermission
import com.obrovan.data.message.bean.im.IMRefreshMatchmakerBtn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class HomeViewModel(
    private val repo: HomeRepo
) : ViewModel() {

    /**
     * Each read calls the repository getter again rather than caching the flow.
     */
    val createRoomDialogState: StateFlow<CreateRoomDialogData?>
        get() = repo.getCreateRoomDialogFlow()
    val livePermissionState: StateFlow<LivePermission?>
        get() = repo.getLivePermissionFlow()

    init {
        viewModelScope.launch {
            launch(Dispatchers.IO) {
                // If the message repository is null, nothing is collected; otherwise collection
                // runs on IO for as long as viewModelScope lives, and other message types are
                // ignored.
                ChatModule.getMessageRepository()?.getLatestMessage()?.collect {
                    when (it) {
                        is IMRefreshMatchmakerBtn -> {
                            loadLiveRoomPermission()
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Any value returned by getLiveRoomPermission is not used here.
     */
    fun loadLiveRoomPermission() {
        viewModelScope.launch(Dispatchers.IO) {
            repo.getLiveRoomPermission()
        }
    }
}
