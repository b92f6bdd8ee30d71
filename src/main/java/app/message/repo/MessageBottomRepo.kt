/*
 * Suspend contract for the chat bottom bar's data: greeting bubbles for a member, plus 1v1 prices
 * and card counts for a member and target pair.
 */
package app.message.repo

import app.message.bean.TordaNorUIBean
import app.message.bean.Message1v1CardCount
import app.message.bean.Message1v1Price

/**
 * 底部操作栏（气泡、1v1入口、价格/卡片等）
 */
interface MessageBottomRepo {
    suspend fun getBubbleHello(memberId: String): List<TordaNorUIBean>
    suspend fun get1v1Price(memberId: String, targetId: String): Message1v1Price
    suspend fun get1v1CardCount(memberId: String, targetId: String): Message1v1CardCount
}
