package cardmodel

/** Which actions a member card offers: report (not on one's own card), set a remark, add as friend. */
data class ActionState(
    val showReport: Boolean = false,
    val showRemark: Boolean = false,
    val showFriend: Boolean = false
)
