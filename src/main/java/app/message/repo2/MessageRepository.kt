package app.message.repo2

import conversation.ConversationInfo2
import model.ConversationMembers
import model.ConversationResponse2
import model.MessageDetail
import session.SessionInfo
import kotlinx.coroutines.flow.Flow
import com.obrovan.data.message.bean.im.AbsIMMsg
import androidx.paging.PagingData as Resource
import java.io.File

/**
 * 消息仓库接口
 * 定义消息模块的核心数据操作和业务逻辑
 */
interface MessageRepository {

    suspend fun updateMessageStatus(conversationId: String,messageId:String,status:String?,extra:String)

    /**
     * fileName has no default while the parameters before it do, so callers that skip those
     * defaults must pass fileName by name.
     */
    suspend fun sendMessage(conversationId: String,toUserId:String, content:String, title: String? =null,type:String="",msgType:Int=0,file: File?=null,fileName:String,duration:Int=0,thursday:String?=null)
    /**
     * 释放资源
     */
    fun release()

    /**
     * 初始化消息服务
     */
    fun initialize()

    /**
     * 获取会话
     * @return 会话信息
     */
    fun getSession():Flow<SessionInfo>

    /**
     * 分页查询特定会话的消息列表
     * @param channelId 消息通道ID
     * @param version 上次结束版本号
     * @return 消息查询结果
     */
    suspend fun queryMessages(channelId: String,
                              sessionId:String,
                              version:Long,
                              seq:Long,
                              count:Int,
                              pageSource:String): ConversationResponse2?

    /**
     * seq is an Int here, while queryMessages takes seq as a Long, so callers convert between the
     * two.
     */
    suspend fun markAsRead(channelId: String, sessionId: String, seq: Int): Boolean

    /**
     * This is a suspend call that returns a Flow, so it must be called from a coroutine before the
     * Flow can be collected.
     */
    suspend fun getTotalUnreadCount(): Flow<Int>

    /**
     * 获取指定消息通道的未读消息数量
     * @param channelId 消息通道ID
     * @return 未读消息数量
     */
    suspend fun fetchUnreadCount(channelId: String): Flow<Int>


    /**
     * 获取会话列表
     */
    fun getConversationFlow():Flow<ConversationInfo2>

    suspend fun removeConversation(channelId: String): Boolean
    /**
     * 会话列表
     */
    fun getMessages():Flow<Resource<ConversationMembers>>

    /**
     * UID
     */
    fun getCurrentUserId():Flow<String>

    /**
     * A message is looked up by both channelId and msgId.
     */
    suspend fun getMessageDetail(channelId: String, msgId: String): MessageDetail?

    /**
     * 最后一条消息 IM消息实体
     */
    suspend fun getLatestMessage():Flow<AbsIMMsg?>


    /**
     * 提交消息举报
     * @param messageId 消息ID
     * @param reportType 举报类型
     * @param content 举报内容
     */
    suspend fun submitReport(messageId: String, reportType: String, content: String)

    /**
     * 下载文件到本地
     * @param url 文件URL
     * @param savePath 保存路径
     * @param onComplete 完成回调
     */
    suspend fun downloadFile(url: String, savePath: String, onComplete: () -> Unit)
}
