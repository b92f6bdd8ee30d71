/*
 * Loads pages of recent visitors, keeping a min_time cursor between calls and mapping each
 * response entry into an ItemWrapper of RecentVisitorBean. A refresh resets the cursor to zero
 * before the request. After a successful response, the next call sends whatever min_time the
 * server returned.
 */
package app.visitor2

import app.chat.TimeFormatter
import wrapper.ItemWrapper
import app.belnedor.ui.BelneDorUiState
import app.visitor.RecentVisitorBean
import com.cynovo.ixradex.feature.message.visitor.bean.VisitorResponse

class BelneDorRepoImpl(
    private val api: BelneDorApi
) : BelneDorRepo {

    /**
     * Cursor sent as min_time; it is reset to zero by a refresh or by a successful response
     * without data.
     */
    private var minTime = 0L

    override suspend fun getBelneDor(isRefresh: Boolean): BelneDorUiState {
        if (isRefresh) {
            minTime = 0L
        }

        val result = api.fetchBelneDor(minTime).execute()

        // A failed request still yields Success with an empty list and leaves the cursor
        // untouched, so the next call repeats the same min_time.
        if (result == null || !result.isSuccess()) {
            return BelneDorUiState.Success(emptyList())
        }

        val data = result.data
        minTime = data?.min_time ?: 0L
        val list = data?.list?.map { it.map() } ?: emptyList()

        return BelneDorUiState.Success(list)
    }

    private fun VisitorResponse.map(): ItemWrapper<RecentVisitorBean> {

        // 显示时间：read_at 为空时用时间戳格式化
        val displayTime = this.read_at.orEmpty().ifBlank {
            if (this.read_at_timestamp > 0) {
                TimeFormatter.formatRelativeTime(
                    (this.read_at_timestamp * 1000).toString()
                )
            } else {
                ""
            }
        }


        // A missing member and absent optional fields default to empty strings, so none of these
        // bean fields hold null.
        val bean = RecentVisitorBean(
            id = this.id,
            memberId = this.member?.id ?: "",
            nickname = this.member?.nickname ?: "",
            avatarUrl = this.member?.avatar_url ?: "",
            lastTime = displayTime,
            preview = this.preview ?: "",
            lookCount = this.look_num,
            buttonName = this.button_name ?: "",
            conversationId = this.chat_id ?: ""
        )

        return ItemWrapper(
            key = this.recommend_key ?: "",
            item = bean
        )
    }
}
