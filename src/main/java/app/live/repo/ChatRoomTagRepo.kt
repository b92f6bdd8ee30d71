package app.live.repo

import app.friend2.LiveFriendMicBean
import app.friend2.LiveFriendWrapper

/**
 * 聊天室标签仓库接口
 * 提供聊天室标签相关的功能接口定义
 */
interface ChatRoomTagRepo {

    /**
     * 更新聊天室标签
     * @param roomId 聊天室ID
     * @param liveId 直播ID
     * @param mode 聊天室模式
     * @param ids 标签ID列表
     * @param names 标签名称列表
     * @param values 标签值列表
     */
    suspend fun updateRoomTags(
        roomId: Long,
        liveId: Long,
        mode: Int,
        ids: List<String>,
        names: List<String>,
        values: List<String>
    )

    /**
     * 上传文件
     * @param files 文件列表
     * @param eventName 事件名称
     * @return 文件上传结果包装器
     */
    suspend fun uploadFiles(files: List<LiveFriendMicBean>, eventName: String): LiveFriendWrapper

}
