/*
 * The UI is built in code: a ListView backed by a plain ArrayAdapter of one-line strings. The
 * activity starts collecting recordsFlow and then asks the view model to fetch, and each emission
 * replaces the whole list.
 */
package com.cynovo.ixradex.feaure.member.report

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import member.report.viewmodel.ReportRecordViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The member's report records (route /member/report_record): time, type and state of each, from the server. */
class ReportRecordActivity : AppCompatActivity() {

    private val viewModel: ReportRecordViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = ListView(this)
        val adapter = ArrayAdapter<String>(this, android.R.layout.simple_list_item_1)
        list.adapter = adapter
        setContentView(list)
        lifecycleScope.launch {
            viewModel.recordsFlow.collect { records ->
                adapter.clear()
                // Each row joins time, type and state with two spaces; a null time or type becomes
                // empty text, while handleState is printed as it is.
                adapter.addAll(records.map { "${it.reportTime.orEmpty()}  ${it.recordType.orEmpty()}  ${it.handleState}" })
            }
        }
        viewModel.fetchReportRecord()
    }
}
