package event

/** Posted on the EventBus when the relation between the member and targetId changes ("NONE", "BLACKED", ...), with the new follow status if it changed. */
data class FriendRelationEvent(val targetId: String?, val relation: String?, val followStatus: Int? = null)
