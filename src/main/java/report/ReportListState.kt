/*
 * Report list states: empty, loading, or loaded with RuleItem entries.
 */
package report

sealed class ReportListState {
    data object Empty : ReportListState()

    data object Loading : ReportListState()

    class Loaded(val list: List<RuleItem>) : ReportListState()
}
