package app.live.repo

import com.obrovan.data.live.bean.LiveRoom
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * observeLiveRoom always holds a current value, possibly null; observeOnlineCount is a plain Flow
 * that may emit null.
 */
interface LiveRoomStateSource {
    /**
     * 观察直播间状态变化
     * 该方法返回直播间对象的 Flow 流
     */
    fun observeLiveRoom(): StateFlow<LiveRoom?>

    /**
     * 观察在线人数变化
     * 该方法返回直播间在线人数的整数值 Flow 流
     *
     */
    fun observeOnlineCount(): Flow<Int?>

    /**
     * @param roomId        房间ID
     * @param itemId        道具ID
     * @param itemFromType  道具来源类型
     * @param type          事件类型
     * @param handler       消息处理函数
     */
    fun reportRoomAction(
        roomId: Long,
        itemId: Long,
        itemFromType: Int,
        type: Int,
        duration: Long,
        handler: () -> Unit
    )
}
