package app.abtest.group

/**
 * AB分组
 */
data class AbGroup(val sId: String, val groupName: String)
