/*
 * Loads report rules and maps them into RuleItem entries, replacing a null title, image or text
 * with an empty string.
 */
package app.report

import report.ReportListState
import report.RuleItem

class ReportRuleRepoImpl(private val datasource: ReportApi): ReportRuleRepo {
    override suspend fun reportRule(): ReportListState {
        datasource.getReportRules().execute().let {
            return if(it != null && it.isSuccess){
                val reportRule = it.data?.map { list->
                    RuleItem(list.title ?:"",list.image?: "",list.text ?: "")
                }
                // An empty or missing rule list and a failed call both give Empty.
                if(reportRule != null && reportRule.isNotEmpty()){
                    ReportListState.Loaded(reportRule)
                } else{
                    ReportListState.Empty
                }
            } else{
                ReportListState.Empty
            }
        }
    }
}
