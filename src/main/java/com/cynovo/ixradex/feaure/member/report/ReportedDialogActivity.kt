package com.cynovo.ixradex.feaure.member.report

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.cynovo.ixradex.feaure.member.report.dialog.ReportedDialog
import koin.MemberReportModule

/**
 * Shows the reports that MemberReportModule queued, one ReportedDialog at a time, over the page the
 * member is on; when the last is closed it lets the module start again and finishes.
 */
class ReportedDialogActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showNext()
    }

    private fun showNext() {
        val bean = MemberReportModule.reports.pollFirst()
        if (bean == null) {
            MemberReportModule.resetConsuming()
            finish()
            return
        }
        ReportedDialog(this).apply { setOnDismissListener { showNext() } }.bindAndShow(bean)
    }
}
