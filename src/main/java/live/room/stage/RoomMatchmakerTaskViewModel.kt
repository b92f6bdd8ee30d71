/*
 * Loads a room's matchmaker task on request and relays update signals from the repo. The init
 * block starts one collector for the life of viewModelScope that forwards each boolean from
 * observeMatchmakerTaskUpdate into loaded. getMatchmakerTask emits a task only when the repo
 * returns one.
 */
package live.room.stage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixradex.feature.live.room.stage.bean.MatchmakerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.room.repo.MatchmakerTaskRepo

class RoomMatchmakerTaskViewModel(private val matchmakerTaskRepo: MatchmakerTaskRepo) : ViewModel() {

  private val _task = MutableSharedFlow<MatchmakerTask>()
  val task: Flow<MatchmakerTask>
    get() = _task

  private val _loaded = MutableSharedFlow<Boolean>()
  val loaded: Flow<Boolean>
    get() = _loaded

  init {
    viewModelScope.launch(Dispatchers.IO) {
      launch {
        matchmakerTaskRepo.observeMatchmakerTaskUpdate().collect { _loaded.emit(it) }
      }
    }
  }

  fun getMatchmakerTask(roomId: Long) {
    viewModelScope.launch(Dispatchers.IO) {
      val taskBean = matchmakerTaskRepo.requestMatchmakerTask(roomId)
      // A null result ends the coroutine, so collectors receive nothing.
      _task.emit(taskBean ?: return@launch)
    }
  }

}
