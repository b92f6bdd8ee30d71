/*
 * Exposes a room's member list and moderation actions to the UI through flows. loadMembersList
 * fetches one page from RoomMemberRepo, stores it in the members state, then signals loaded. gag
 * and kickOut call the repo and, only on success, emit a string resource id through message. The
 * shared flows have no replay, so collectors must be active when a value is emitted or it is lost.
 */
package live.room.stage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixradex.feature.live.room.stage.bean.MemberInfoBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.room.repo.RoomMemberRepo
import room.RoomType
import com.pelvinix.ixradex.R

class RoomAllUsersViewModel(mInviteRepo: RoomMemberRepo) : ViewModel() {

  private val mInviteRepo: RoomMemberRepo = mInviteRepo

  /**
   * Stays null until the first page arrives; an equal list emitted again does not notify
   * collectors.
   */
  private val _members = MutableStateFlow<List<MemberInfoBean>?>(null)

  val members: Flow<List<MemberInfoBean>?>
    get() = _members

  private val _loaded = MutableSharedFlow<Boolean>()
  val loaded: Flow<Boolean>
    get() = _loaded

  private val _message = MutableSharedFlow<Int>()
  val message: Flow<Int>
    get() = _message

  fun gag(roomId: Long, operatorId: Long, roomType: Int = RoomType.LIVE_ROOM.value, targetId: String, duration: Long = 300L) {
    viewModelScope.launch(Dispatchers.IO) {
      // The duration, 300 by default, is passed through as given.
      val isSuccess = mInviteRepo.kickMember(roomId, operatorId, roomType, targetId, duration)
      if (isSuccess) {
          _message.emit(R.string.gag_tip)
      }
    }
  }


  fun loadMembersList(roomId: Long, anchorId: Long, pageIndex: Int, pageSize: Int) {
    viewModelScope.launch(Dispatchers.IO) {
      // Each call replaces the whole list with the requested page; the last argument is 1 here and
      // 2 in RoomMicUsersViewModel.
      _members.emit(mInviteRepo.getMemberList(roomId, anchorId, pageIndex, pageSize, 1))
      // Emitted after the list is stored, so members already holds the new page.
      _loaded.emit(true)
    }
  }

  fun kickOut(roomId: Long, operatorId: Long, memberId: String?, targetId: String, block: (() -> Unit)?) {
    viewModelScope.launch(Dispatchers.Default) {
      val isSuccess = mInviteRepo.updateMemberInfo(roomId, operatorId, memberId, targetId)
      if (isSuccess) {
        _message.emit(R.string.kick_out_tip)
        // Invoke the callback on the main thread.
        withContext(Dispatchers.Main) {
          // Runs only after a successful update.
          block?.invoke()
        }
      }
    }
  }
}
