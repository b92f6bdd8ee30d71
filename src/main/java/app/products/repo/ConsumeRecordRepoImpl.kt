/*
 * Implements the consume-record contract on top of AssetApi, calling execute() on each request
 * inside the suspend functions. Record responses are mapped row by row into MemberItem values,
 * whose fields carry a signed count display, a sign-based colour and a gold-flow style flag. The
 * mapped rows are then wrapped in MemberState, and failures become an error state carrying the
 * server message.
 */
package app.products.repo

import android.graphics.Color
import app.store2.MemberItem
import app.store2.MemberState
import products.datasource.AssetApi
import consume.ConsumeType

class ConsumeRecordRepoImpl(private val dataSource: AssetApi) :
    ConsumeRecordRepo {
    /**
     * ARGB colour used for zero, positive, non-numeric or null counts, and always passed as
     * badgeCount.
     */
    private val greenColor: Int = Color.parseColor("#FF00BF7F")
    
    private val orangeColor = Color.parseColor("#FFFFAA00")

    override suspend fun getConsumeRecord(type: ConsumeType, page: Int, pageSize: Int): MemberState {
        val resp = dataSource.fetchConsumeRecord(
            consumeType = type.typeValue(),
            page = page,
            pageSize = pageSize,
            detailId = type.orderType()
        ).execute()

        // A null response and a response failing isSuccess() both lead to MemberError, with an
        // empty message when none is available.
        return if (resp?.isSuccess() == true) {
            val records = resp.data()
            // Numeric counts above zero get a "+" prefix unless they already have one, so "5"
            // becomes "+5" and "+5" stays as it is. "-3" and a non-numeric "abc" pass through
            // unchanged, and a null count shows as "0".
            val list = records?.map { bean ->
                // 尝试转换为数字，如果数值大于0则添加"+"前缀
                val displayCount = bean.count?.toIntOrNull()?.let { num ->
                    if (num > 0 && !bean.count!!.startsWith("+")) "+${bean.count}" else bean.count
                } ?: bean.count ?: "0"
                
                // 检查是否使用金币流水UI样式
                val useNewGoldFlowStyle = type.isGoldFlow() && bean.category == "summary" &&
                        (bean.count.isNullOrEmpty() || bean.count == "0")
                
                // level holds a colour: orange when the raw count parses below zero, green
                // otherwise. online holds the gold-flow flag, which is true only for "summary"
                // rows of a gold-flow type whose count is null, empty or "0".
                MemberItem(
                    rank = bean.detail_id,
                    title = bean.title ?: "",
                    titleIconUrl = bean.icon ?: "",
                    joinTime = bean.time,
                    count = displayCount,
                    type = type,
                    avatarUrl = bean.avatar_url ?: "",
                    level = if ((bean.count?.toIntOrNull() ?: 0) < 0) orangeColor else greenColor,
                    badgeLevel = bean.addon ?: 0,
                    badgeCount = greenColor,
                    memberId = bean.target_id ?: "",
                    vip = bean.is_jump,
                    remark = bean.end_icon,
                    note = bean.category,
                    online = useNewGoldFlowStyle
                )
            } ?: emptyList()
            MemberState.MemberList(list)
        } else {
            MemberState.MemberError(resp?.message() ?: "")
        }
    }

    /**
     * Checks isSuccessful() rather than isSuccess(). A null or unsuccessful response gives null
     * rather than an error state.
     */
    override suspend fun getRefundReason(id: Int): String? {
        val resp = dataSource.fetchRefundReason(id).execute()
        val reason = if (resp?.isSuccessful() == true) resp.data()?.reason
        else null
        return reason
    }
}
