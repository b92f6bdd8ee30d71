package com.cynovo.ixradex.feaure.member.report.bean

import androidx.annotation.Keep

/** The report reasons (relation/v1/reports/categories): the general ones and those about a live room. */
@Keep
data class ReportCategoryResponse(
    val list: List<Category>? = null,
    val live: List<Category>? = null,
) {
    @Keep
    data class Category(
        val id: Int = 0,
        val name: String = "",
    )
}
