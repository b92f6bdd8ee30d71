/*
 * Declares one call for the chat task entry, yielding a MessageTaskResponse result.
 */
package chattask

import CE.f_2
import Zq.e_2
import com.pelvinix.ixradex.feature.message.detail.datasource.task.MessageTaskResponse

interface ChatTaskApi {
    @f_2("task/v1/chat_task_entry")
    fun fetchChatTask(): e_2<MessageTaskResponse>
}
