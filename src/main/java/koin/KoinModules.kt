/*
 * Registers the report feature's dependencies with Koin. An API interface is built by
 * ApiClient.client, each repository implementation receives that API, and each view model receives
 * its repository. Every binding is a factory, so each lookup creates a new instance instead of
 * sharing one.
 */
package koin

import network.ApiClient
import app.report.ReportApi
import app.report.ReportDetailRepo
import app.report.ReportDetailRepoImpl
import app.report.ReportRecordRepo
import app.report.ReportRecordRepoImpl
import app.report.ReportRepo
import app.report.ReportRepoImpl
import app.report.ReportRuleRepo
import app.report.ReportRuleRepoImpl
import member.report.viewmodel.ReportDetailViewModel
import member.report.viewmodel.ReportRecordViewModel
import member.report.viewmodel.ReportRuleViewModel
import member.report.viewmodel.ReportViewModel
import org.koin.dsl.module

val appModule = module {

    factory<ReportApi> {
        ApiClient.client.create(ReportApi::class.java)
    }

    factory<ReportRepo> {
        ReportRepoImpl(get())
    }

    factory<ReportViewModel> {
        ReportViewModel(get())
    }

    factory<ReportRecordRepo> {
        ReportRecordRepoImpl(get())
    }

    factory<ReportRecordViewModel> {
        ReportRecordViewModel(get())
    }

    factory<ReportDetailRepo> {
        ReportDetailRepoImpl(get())
    }

    factory<ReportDetailViewModel> {
        // it[0] is the first parameter supplied at lookup time, so callers must pass it or
        // resolving this view model fails.
        ReportDetailViewModel(get(), it[0])
    }

    factory<ReportRuleRepo> {
        ReportRuleRepoImpl(get())
    }

    factory<ReportRuleViewModel> {
        ReportRuleViewModel(get())
    }
}
