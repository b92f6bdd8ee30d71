/*
 * Wraps either a members response or an error message. A successful response becomes a UI state by
 * mapping each user entry into a display row on the default dispatcher, and the caller-supplied
 * hasMore flag is carried along with it.
 */
package live.incometask

import android.graphics.Color
import com.ixradex.feature.live.presenter.task.bean.IncomeTaskMembersResponse
import res.DrawableRes as FriendType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

sealed class IncomeTaskMembersState {
    class SuccessState(val data: IncomeTaskMembersResponse) : IncomeTaskMembersState() {
        /**
         * Runs the mapping on Dispatchers.Default so the work stays off the calling thread;
         * hasMore is passed straight into ContentState.
         */
        suspend fun toUiState(hasMore: Boolean): IncomeTaskMembersUiState = withContext(
            Dispatchers.Default) {
            // A null user_list gives an empty list. An entry without a member gets null id,
            // nickname and avatar, age 0, the MALE icon, the second color and offline.
            IncomeTaskMembersUiState.ContentState(data.user_list?.map {
                IncomeTaskMembersUi(
                    memberId = it.member?.id,
                    nickname = it.member?.nickname,
                    age = it.member?.age ?: 0,
                    avatarUrl = it.member?.avatar_url,
                    sexIcon = if (it.member?.isFemale == true) FriendType.FEMALE else FriendType.MALE,
                    sexBgColor = if (it.member?.isFemale == true) Color.parseColor("#FF72D0") else Color.parseColor(
                        "#72B9FF"),
                    online = it.member?.onLine() == true,
                    icon = it.icon,
                    desc = it.desc,
                    chatId = it.chat_id,
                    showRedDot = it.showRedDot()
                )
            }?.toList() ?: emptyList(), hasMore = hasMore)
        }
    }

    class ErrorState(val message: String) : IncomeTaskMembersState()
}
