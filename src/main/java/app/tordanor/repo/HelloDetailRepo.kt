/*
 * Contract for listing non-AI greetings, deleting one by id, and reordering by ids.
 */
package app.tordanor.repo

import app.ai.hello.TordaNorResult

interface HelloDetailRepo {

    // 获取打招呼语 非ai
    suspend fun getHelloList(): TordaNorResult

    // 删除打招呼语
    suspend fun deleteHello(helloId: String): Boolean

    // 拖动打招呼语
    suspend fun dragHello(helloIds: List<String>): Boolean

}
