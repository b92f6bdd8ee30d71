/*
 * One report category option: numeric id, display name, and a mutable selection flag.
 */
package app.model.report

data class ReportCategoryBean(
    val id : Int,
    val name : String,
    var selected :Boolean
)
