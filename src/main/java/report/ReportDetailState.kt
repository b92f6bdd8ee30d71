/*
 * Screen states for a report's detail: loading, error, or the loaded detail. ReportDetail holds
 * the submitted report's fields. Its category and live-related titles and lists are var properties
 * that default to null, so they can be set after construction.
 */
package report

import app.model.report.ReportCategoryBean

sealed class ReportDetailState {
    data class ReportDetail(
        val reportId: String,           //举报ID
        val targetId: String,           //举报目标ID
        var categoryIds: List<Int>,     //举报原因ID列表
        val content: String,            //举报内容
        val images: List<String>,       //举报图片列表
        val block: Boolean = false,     //是否拉黑
        var categoryTitle: String? = null, //举报原因标题
        var categories: List<ReportCategoryBean>? = null, //举报原因列表
        var aboutLiveTitle: String? = null, //是否和直播有关的标题
        var liveCategories: List<ReportCategoryBean>? = null    //和直播有关的举报原因列表
    ) : ReportDetailState()

    data object Loading : ReportDetailState()
    data object Error : ReportDetailState()
}
