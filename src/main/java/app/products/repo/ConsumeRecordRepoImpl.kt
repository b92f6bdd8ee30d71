package app.products.repo

import android.graphics.Color
import app.store2.MemberItem
import app.store2.MemberState
import products.datasource.AssetApi
import consume.ConsumeType

class ConsumeRecordRepoImpl(private val dataSource: AssetApi) :
    ConsumeRecordRepo {
    private val greenColor: Int = Color.parseColor("#FF00BF7F")
    
    private val orangeColor = Color.parseColor("#FFFFAA00")

    override suspend fun getConsumeRecord(type: ConsumeType, page: Int, pageSize: Int): MemberState {
        val resp = dataSource.fetchConsumeRecord(
            type = type.typeValue(),
            page = page,
            per_page = pageSize,
            order_type = type.orderType()
        ).execute()

        // A failed or null response becomes MemberError, and a null message becomes an empty
        // string.
        return if (resp?.isSuccess() == true) {
            val records = resp.data()
            // Count "5" is shown as "+5"; "-3", "+5" and non-numeric text stay unchanged; a null
            // count becomes "0".
            val list = records?.map { bean ->
                // 尝试转换为数字，如果数值大于0则添加"+"前缀
                val displayCount = bean.count?.toIntOrNull()?.let { num ->
                    if (num > 0 && !bean.count!!.startsWith("+")) "+${bean.count}" else bean.count
                } ?: bean.count ?: "0"
                
                // 检查是否使用金币流水UI样式
                val useNewGoldFlowStyle = type.isGoldFlow() && bean.category == "summary" &&
                        (bean.count.isNullOrEmpty() || bean.count == "0")
                
                // Negative integer counts are orange; null or non-numeric counts count as 0 and
                // are green.
                MemberItem(
                    id = bean.detail_id,
                    title = bean.title ?: "",
                    icon = bean.icon ?: "",
                    time = bean.time,
                    count = displayCount,
                    type = type,
                    subtitle = bean.avatar_url ?: "",
                    countColor = if ((bean.count?.toIntOrNull() ?: 0) < 0) orangeColor else greenColor,
                    iconType = bean.addon ?: 0,
                    iconTypeColor = greenColor,
                    objectId = bean.target_id ?: "",
                    isJump = bean.is_jump,
                    endIcon = bean.end_icon,
                    category = bean.category,
                    useGoldFlowIcon = useNewGoldFlowStyle
                )
            } ?: emptyList()
            // Null data on a successful response gives an empty MemberList, not an error.
            MemberState.MemberList(list)
        } else {
            MemberState.MemberError(resp?.message() ?: "")
        }
    }

    override suspend fun getRefundReason(id: Int): String? {
        val resp = dataSource.fetchRefundReason(id).execute()
        // Null when the call fails or the body carries no reason.
        val reason = if (resp?.isSuccessful() == true) resp.result()?.reason
        else null
        return reason
    }
}
