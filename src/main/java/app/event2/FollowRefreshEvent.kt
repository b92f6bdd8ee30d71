package app.event2

import app.swipe.action.RelationType

/** Posted after a follow or unfollow succeeds: the member's new relation to [targetId]. */
data class FollowRefreshEvent(
    val targetId: String,
    val relationType: RelationType
)
