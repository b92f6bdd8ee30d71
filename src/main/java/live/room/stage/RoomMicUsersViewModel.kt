/*
 * Holds the member list for one room, using list type 2 when calling getMemberList. members stays
 * null until the first page loads, and loaded fires after each list is stored. loaded does not
 * replay, so only active collectors see it.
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
import app.room.repo.RoomMemberRepo

class RoomMicUsersViewModel(private val mInviteRepo: RoomMemberRepo) : ViewModel() {

  private val _members = MutableStateFlow<List<MemberInfoBean>?>(null)
  val members: Flow<List<MemberInfoBean>?>
    get() = _members

  private val _loaded = MutableSharedFlow<Boolean>()
  val loaded: Flow<Boolean>
    get() = _loaded

  fun loadMembersList(roomId: Long, anchorId: Long, pageIndex: Int, pageSize: Int) {
    viewModelScope.launch(Dispatchers.IO) {
      // Replaces the previous page and does not append to it.
      _members.emit(mInviteRepo.getMemberList(roomId, anchorId, pageIndex, pageSize, 2))
      _loaded.emit(true)
    }
  }
}
