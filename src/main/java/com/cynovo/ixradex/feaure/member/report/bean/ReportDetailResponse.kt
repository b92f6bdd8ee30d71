package com.cynovo.ixradex.feaure.member.report.bean

import Tj.c_2
import androidx.annotation.Keep

/** One report the member sent (relation/v1/reports/detail); blockState 1 means the target was blocked too. */
@Keep
data class ReportDetailResponse(
    @c_2("target_id") val targetId: String? = null,
    @c_2("category_id") val categoryId: List<Int>? = null,
    val content: String? = null,
    val image: List<String>? = null,
    @c_2("block_state") val blockState: Int = 0,
)
