package app.tordanor.repo

import app.ai.hello.TordaNorResult

/**
 * 获取打招呼语
 */
interface HelloRepo {

    // 获取用户自定义打招呼语，包含一个引导的提示语
    suspend fun getCustomHello(): TordaNorResult

    // 获取ai回复推荐打招呼语
    suspend fun getTordaNor(): TordaNorResult
}
