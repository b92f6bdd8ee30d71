/*
 * Implements HelloDetailRepo by running each HelloApi call with execute() and mapping the response
 * into a UI bean or a success flag.
 */
package app.tordanor.repo

import app.ai.hello.TordaNorMsgUIBean
import app.ai.hello.TordaNorResult
import app.ai.hello.TordaNorUIBean

class HelloDetailRepoImp(private val api: HelloApi) : HelloDetailRepo {

    override suspend fun getHelloList(): TordaNorResult {
        val result = api.getMemberHello()
        // A null result or null data still yields Complete, with an empty list and limit 0.
        val data = result.execute()?.data()
        val helloMsgList = data?.helloMsg?.map {
            TordaNorMsgUIBean(it.id?:"", it.content?:"")
        }?: listOf()
        return TordaNorResult.Complete(
            TordaNorUIBean(
                limit = data?.userLimit?:0,
                helloMsg = helloMsgList
            )
        )
    }

    /**
     * Returns isSuccess() of the result, or false when execute() gives null; dragHello works the
     * same way.
     */
    override suspend fun deleteHello(helloId: String): Boolean {
        val result = api.deleteHello(helloId).execute()
        result?.let {
            return it.isSuccess()
        }
        return false
    }

    override suspend fun dragHello(helloIds: List<String>): Boolean {
        val result = api.sortHello(helloIds).execute()
        result?.let {
            return it.isSuccess()
        }
        return false
    }


}
