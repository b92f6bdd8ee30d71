/*
 * Exposes a female task download state built from a FemaleTaskEvent, taken first from a JSON
 * string stored under a fixed key and then from sticky event bus events. Both paths go through
 * emitTaskState, so the latest emission wins.
 */
package conversation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import eventbus.EventBusHelper
import json.JsonParser
import event.FemaleTaskEvent
import message.confession.DownloadState
import org.greenrobot.eventbus.Subscribe
import storage.KeyValueStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ConversationFemaleTaskViewModel : ViewModel() {
    /**
     * Hide until a stored or posted event carries a url.
     */
    private val femaleTaskState = MutableStateFlow<DownloadState>(DownloadState.Hide)

    init {
        EventBusHelper.register(this)
        viewModelScope.launch(Dispatchers.IO) {
            launch() {
                val json = KeyValueStore.getInstance().getString("normal_female_task_json")
                val bean = JsonParser.fromJson(json, FemaleTaskEvent::class.java)
                emitTaskState(bean)
            }
        }
    }

    fun getFemaleTaskState(): StateFlow<DownloadState> {
        return femaleTaskState
    }

    suspend fun emitTaskState(bean: FemaleTaskEvent?) {
        val url = bean?.url
        // Only a non-null, non-empty url shows the task; a null label becomes an empty string.
        if (bean != null && url != null && url.isNotEmpty()) {
            femaleTaskState.emit(
                DownloadState.ActiveState(
                    url,
                    bean.progress,
                    bean.label ?: ""
                )
            )
        } else {
            femaleTaskState.emit(DownloadState.Hide)
        }
    }

    override fun onCleared() {
        // Unregistering here stops event delivery to a cleared ViewModel.
        EventBusHelper.unregister(this)
    }

    @Subscribe(sticky = true)
    fun onFemaleTaskEvent(event: FemaleTaskEvent) {
        // Removing the sticky event stops it from being redelivered to later subscribers.
        EventBusHelper.removeStickyEvent(event)
        viewModelScope.launch(Dispatchers.IO) {
            emitTaskState(event)
        }
    }
}
