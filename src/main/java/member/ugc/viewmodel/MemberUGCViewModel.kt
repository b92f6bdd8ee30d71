/*
 * Tracks a selection mode and a set of selected users for the UI. Toggling a user updates both the
 * ID set flow and the private map of beans, then publishes the count. All updates run on the main
 * dispatcher, so the flows and the map change together from one thread.
 */
package member.ugc.viewmodel

import Cl.UgcUserBean
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class MemberUGCViewModel : ViewModel() {
    // 👇 single : 한명씩 / multi : 여러명 선택가능
    private val _mode = MutableStateFlow(0)
    /**
     * Holds 0 after enterSingleMode and 1 after enterMultiMode. toggleUserSelection never reads
     * it, so in either mode several users can stay selected at once.
     */
    val mode: StateFlow<Int> = _mode

    // 선택된 사용자 ID들을 저장하는 StateFlow
    private val _selectedIds = MutableStateFlow<Set<String>>(emptySet())
    val selectedIds: StateFlow<Set<String>> = _selectedIds

    // 선택된 사용자 ID와 사용자 정보를 키-값 쌍으로 저장하는 Map
    private val selectedUsers = mutableMapOf<String, UgcUserBean>()

    // 선택된 사용자 목록을 리스트로 반환
    val selectedUserList: ArrayList<UgcUserBean>
        get() = ArrayList(selectedUsers.values)

    // 선택된 사용자 수를 관리하는 StateFlow
    private val _selectedCount = MutableStateFlow(0)
    val selectedCount: StateFlow<Int>
        get() = _selectedCount

    fun enterMultiMode() {
        viewModelScope.launch(Dispatchers.Main) {
            _mode.emit(1)
        }

    }

    fun enterSingleMode() {
        viewModelScope.launch(Dispatchers.Main) {
            _mode.emit(0)
        }

    }

    // 사용자 선택 토글
    fun toggleUserSelection(user: UgcUserBean) {

        viewModelScope.launch(Dispatchers.Main) {
            // A fresh copy is needed because StateFlow skips a value equal to the current one, and
            // mutating the held set in place would leave nothing new to emit. For example,
            // toggling user "a" twice goes {} to {"a"} and back to {}.
            val currentIds =_selectedIds.value.toMutableSet()

            if (currentIds.contains(user.memberId)) {
                currentIds.remove(user.memberId)
                // The map is keyed by the same memberId as the set, so selectedUserList always
                // lists the same users the ID set holds.
                selectedUsers.remove(user.memberId)
            } else {
                currentIds.add(user.memberId)
                selectedUsers[user.memberId] = user
            }

            _selectedIds.emit(currentIds)
            // Publishing the size of the just-emitted set keeps the count equal to the number of
            // selected IDs.
            _selectedCount.emit(currentIds.size)
        }

    }
}
