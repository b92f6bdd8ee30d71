package im.datasource

import YB.f_2

/**
 * 消息ID源
 */
interface MsgIdSource {

    /**
     * 获取消息ID
     */
    fun getMsgIds(): f_2<String>

    /**
     * 初始化资源
     */

    fun initialize()

    /**
     * 释放资源
     */

    fun release()
}
