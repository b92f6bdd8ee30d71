/*
 * Contract for loading a target's penguin entry state and starting its run.
 */
package app.message.penguin

interface MessagePenguinRepo {
    //消息详情页显示企鹅图标和游戏
    suspend fun getMessagePenguinGame(targetId: String): PenguinGameState

    //开始进行游戏
    suspend fun penguinGameStart(targetId: String): PenguinGameStart?
}
