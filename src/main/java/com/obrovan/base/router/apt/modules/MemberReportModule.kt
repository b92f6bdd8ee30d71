/*
 * Builds the report route table. getMeta creates a new RouteTable, sets version -1, and puts seven
 * ACTIVITY routes, four injection entries and one consumer entry before returning it. The routes
 * sit under two prefixes, /member and /report, but all point at classes in the same package. Four
 * routed activities have injection partners, while ReportActivity, ReportDetailActivity and
 * ReportRecordActivity do not.
 */
package com.obrovan.base.router.apt.modules

import androidx.annotation.Keep
import app.module.Module
import app.router.ConsumerInfo
import app.router.InjectionInfo
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import com.cynovo.ixradex.feaure.member.report.BannedContactActivity
import com.cynovo.ixradex.feaure.member.report.BannedContactActivityInjection
import com.cynovo.ixradex.feaure.member.report.ReportActivity
import com.cynovo.ixradex.feaure.member.report.ReportContactActivity
import com.cynovo.ixradex.feaure.member.report.ReportContactActivityInjection
import com.cynovo.ixradex.feaure.member.report.ReportDetailActivity
import com.cynovo.ixradex.feaure.member.report.ReportEvidenceActivity
import com.cynovo.ixradex.feaure.member.report.ReportEvidenceActivityInjection
import com.cynovo.ixradex.feaure.member.report.ReportRecordActivity
import com.cynovo.ixradex.feaure.member.report.ReportRuleActivity
import com.cynovo.ixradex.feaure.member.report.ReportRuleActivityInjection
import com.obrovan.base.router.apt.consumers.MemberReportModuleReadRuleBeforeStartLiveConsumer

@Keep
public class MemberReportModule : Module {
  public override fun getMeta(): RouteTable {
    val table: RouteTable = RouteTable()
    table.setVersion(-1)
    // The first four routes use the /member prefix; the last three use /report.
    table.routes.put("/member/report", RouteInfo("/member/report", ComponentType.ACTIVITY,
        ReportActivity::class.java))
    table.routes.put("/member/report_detail", RouteInfo("/member/report_detail",
        ComponentType.ACTIVITY, ReportDetailActivity::class.java))
    table.routes.put("/member/report_record", RouteInfo("/member/report_record",
        ComponentType.ACTIVITY, ReportRecordActivity::class.java))
    // ReportRuleActivity is reached through /member/report_rule and is also one of the four
    // classes with an injection entry below.
    table.routes.put("/member/report_rule", RouteInfo("/member/report_rule",
        ComponentType.ACTIVITY, ReportRuleActivity::class.java))
    table.routes.put("/report/banned_contact", RouteInfo("/report/banned_contact",
        ComponentType.ACTIVITY, BannedContactActivity::class.java))
    table.routes.put("/report/report_contact", RouteInfo("/report/report_contact",
        ComponentType.ACTIVITY, ReportContactActivity::class.java))
    table.routes.put("/report/report_evidence", RouteInfo("/report/report_evidence",
        ComponentType.ACTIVITY, ReportEvidenceActivity::class.java))
    // Each injection key is its target's fully qualified class name, and it must match the package
    // spelling in the imports letter for letter.
    table.injections.put("com.cynovo.ixradex.feaure.member.report.BannedContactActivity",
        InjectionInfo(BannedContactActivity::class.java, BannedContactActivityInjection::class.java))
    table.injections.put("com.cynovo.ixradex.feaure.member.report.ReportContactActivity",
        InjectionInfo(ReportContactActivity::class.java,
        ReportContactActivityInjection::class.java))
    table.injections.put("com.cynovo.ixradex.feaure.member.report.ReportEvidenceActivity",
        InjectionInfo(ReportEvidenceActivity::class.java,
        ReportEvidenceActivityInjection::class.java))
    table.injections.put("com.cynovo.ixradex.feaure.member.report.ReportRuleActivity",
        InjectionInfo(ReportRuleActivity::class.java, ReportRuleActivityInjection::class.java))
    // The one consumer is added after all routes and injections. As in the login and edit modules,
    // it is wrapped in ConsumerInfo with no path.
    table.consumers.add(ConsumerInfo(MemberReportModuleReadRuleBeforeStartLiveConsumer::class.java))
    return table
  }
}
