/*
 * Fills the bottom bar contract by calling ChatApi or Message1v1Api, awaiting the response and
 * mapping a successful body into a UI bean. Each method uses the same fallback: a null body, an
 * unsuccessful body, or a success with no data yields an empty list or a zeroed bean, so a caller
 * cannot tell "no data" from "request failed".
 */
package app.message.repo

import app.message.detail.ChatApi
import app.message.detail.Message1v1Api

/**
 * 底部区域数据实现（气泡、1v1 价格/卡片）
 */
internal class MessageBottomRepoImp(
    private val api: ChatApi,
    private val message1v1Api: Message1v1Api
) : MessageBottomRepo {
    override suspend fun getBubbleHello(memberId: String): List<app.message.bean.TordaNorUIBean> {
        val res = api.getBubbleHello(memberId)
        // The awaited body may be null, and that case is handled the same way as an unsuccessful
        // response.
        val body = res.await()
        return if (body != null && body.isSuccess()) {
            // A null helloMsg gives an empty list, missing content becomes an empty string, and
            // type 2 marks the bubble as an AI one.
            body.data()?.helloMsg?.map { msg ->
                app.message.bean.TordaNorUIBean(
                    content = msg.content.orEmpty(),
                    isAi = msg.type == 2
                )
            } ?: emptyList()
        } else {
            emptyList()
        }
    }

    override suspend fun get1v1Price(memberId: String, targetId: String): app.message.bean.Message1v1Price {
        val res = message1v1Api.getMessage1v1Price(memberId, targetId)
        val body = res.await()
        // Only a non-null body that reports success is read further.
        return if (body != null && body.isSuccess()) {
            val data = body.data()
            if (data != null) {
                app.message.bean.Message1v1Price(
                    audio1v1Price = data.audio1v1Price,
                    video1v1Price = data.video1v1Price,
                    payRole = data.payRole
                )
            } else {
                // A success without data gives Message1v1Price(0, 0, 0), the same value as a
                // failed request.
                app.message.bean.Message1v1Price(0, 0, 0)
            }
        } else {
            app.message.bean.Message1v1Price(0, 0, 0)
        }
    }

    override suspend fun get1v1CardCount(memberId: String, targetId: String): app.message.bean.Message1v1CardCount {
        val res = message1v1Api.getMessage1v1CardCount(memberId, targetId)
        val body = res.await()
        // The card count is mapped only from a successful body with data.
        return if (body != null && body.isSuccess()) {
            val data = body.data()
            if (data != null) {
                // Null live descriptions become empty strings, so the bean never carries null
                // text.
                app.message.bean.Message1v1CardCount(
                    cardCount = data.cardCount,
                    videoDesc = data.videoLiveDesc.orEmpty(),
                    audioDesc = data.audioLiveDesc.orEmpty()
                )
            } else {
                // A missing payload gives a zero count and two empty descriptions, the same as the
                // failure branch.
                app.message.bean.Message1v1CardCount(0, "", "")
            }
        } else {
            app.message.bean.Message1v1CardCount(0, "", "")
        }
    }
}
