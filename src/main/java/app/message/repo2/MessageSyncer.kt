package app.message.repo2

import com.obrovan.data.message.bean.request.SyncMsgRequest

/**
 * Both arguments have defaults, so syncMessage() alone is a valid call with a new SyncMsgRequest.
 */
interface MessageSyncer {
    /**
     * 同步消息到本地存储
     * @param request 网络请求参数
     * @param page 发起同步的页面
     */
    fun syncMessage(request: SyncMsgRequest = SyncMsgRequest(),page:String="")


}
