/*
 * Chooses the message source by isLiveRoom: control messages for live rooms, chat messages
 * otherwise; each collection suspends while its flow runs.
 */
package quadelio.viewmodel

import chat.ChatModule

internal class MessageSubscribeLambda(private val viewModel: LiveQuadeLioViewModel) {
    suspend operator fun invoke() {
        if (viewModel.isLiveRoom) {
            // 监听控制消息
            viewModel.repository.getControlMessages().collect(ControlMsgCollector(viewModel))
        } else {
            // 私信监听
            ChatModule.getChatRepository()?.getLatestMessage()?.collect(IMMsgCollector(viewModel))
        }
    }
}
