/*
 * Loads either the member's custom greetings or the AI-recommended ones, and both paths share
 * toHelloData to build one Complete result. The optional tip goes first as a tips entry, followed
 * by the messages.
 */
package app.tordanor.repo

import app.ai.hello.TordaNorMsgUIBean
import app.ai.hello.TordaNorResult
import app.ai.hello.TordaNorUIBean
import com.ixradex.feature.message.tordanor.bean.TordaNorResponse

class HelloRepoImp(
    private val api: HelloApi,
) : HelloRepo {

    override suspend fun getCustomHello(): TordaNorResult {
        val result = api.getMemberHello()
        return toHelloData(result.execute()?.data())
    }

    override suspend fun getTordaNor(): TordaNorResult {
        val result = api.getTordaNor()
        return toHelloData(result.execute()?.data())
    }

    fun toHelloData(data: TordaNorResponse?): TordaNorResult {
        // tips
        val list = mutableListOf<TordaNorMsgUIBean>()
        data?.tip?.let {
            // An empty tip adds no entry, so a blank tip with two messages gives a list of two.
            if (it.length > 0) {
                TordaNorMsgUIBean("", it, isTips = true)
            } else {
                null
            }
        }?.let { list.add(it) }

        // 数据
        data?.helloMsg?.map {
            TordaNorMsgUIBean(it.id?:"", it.content?:"")
        }?.let {
            list.addAll(it)
        }

        // Null data still yields Complete with an empty list and limit 0.
        return TordaNorResult.Complete(
            TordaNorUIBean(
                limit = data?.userLimit?:0,
                helloMsg = list
            )
        )
    }
}
