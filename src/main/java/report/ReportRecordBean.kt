package report

/**
 * Every field has a default, so a record can be built empty; handleState falls back to 0.
 */
data class ReportRecordBean(
    val id: String? = null,         //工单ID
    val recordType: String? = null, //工单类型
    val handleState: Int = 0,       //处理状态
    val reportTime: String? = null, //举报时间
)
