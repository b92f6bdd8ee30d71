/*
 * Turns category and detail responses from ReportApi into app models, running each call
 * synchronously and mapping failure to null or ReportDetailState.Error.
 */
package app.report

import app.model.report.ReportCategory
import app.model.report.ReportCategoryBean
import report.ReportDetailState
import codec.StringCodec

class ReportDetailRepoImpl(private val datasource: ReportApi): ReportDetailRepo {
    override suspend fun reportCategory(): ReportCategory? {
        datasource.getReportCategories().execute().let {
            return if(it != null && it.isSuccess){
                // Every category from both the list and live groups starts unselected; a missing
                // group stays null rather than empty.
                ReportCategory(it.data?.list?.map { list->
                    ReportCategoryBean(list.id,list.name,false)
                },
                    it.data?.live?.map { list->
                        ReportCategoryBean(list.id,list.name,false)
                    }
                )
            } else{
                null
            }
        }
    }

    override suspend fun reportDetail(recordId: String): ReportDetailState {
        datasource.getReportDetail(recordId).execute().let {
            return if(it != null && it.isSuccess){
                // Missing fields fall back to empty values; blocked is true only when data exists
                // and blockState is exactly 1, so 0 or 2 both give false.
                ReportDetailState.ReportDetail(recordId,it.data?.targetId?.let { id -> StringCodec.decode(id) } ?: "",it.data?.categoryId?: emptyList(),it.data?.content?:"",it.data?.image?: emptyList(),it.data != null && it.data?.blockState == 1)
            } else{
                ReportDetailState.Error
            }
        }
    }

}
