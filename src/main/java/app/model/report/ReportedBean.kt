/*
 * Mutable report record whose fields all have defaults, so an instance can be built with no
 * arguments.
 */
package app.model.report

data class ReportedBean(
    var reportId :Long = 0,
    var title :String? = null,
    var text :String? = null,
    var time :String? = null,
    var illegalTime :String? = null,
    var reason :String? = null,
    var image :List<String>? = null,
    var ruleBtn :Boolean = false,
)
