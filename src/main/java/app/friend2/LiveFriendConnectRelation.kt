/*
 * Describes a connection effect between two members in a room. It compares equal regardless of
 * which member is member and which is target.
 */
package app.friend2

/**
 * 房间内用户连线特效
 */
class LiveFriendConnectRelation(
    val memberId: String,
    val targetId: String,
    var startEffectId: Int,
    var stayStillEffectId: Int
) {
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (other !is LiveFriendConnectRelation) {
            return false
        }
        // Both effect ids must match exactly before the member ids are compared, in either order.
        if (other.startEffectId != this.startEffectId) {
            return false
        }
        if (other.stayStillEffectId != this.stayStillEffectId) {
            return false
        }
        return (other.memberId == this.memberId && other.targetId == this.targetId)
                || (other.memberId == this.targetId && other.targetId == this.memberId)
    }

    override fun hashCode(): Int {
        // Adding the two id hashes gives the same value when the ids are swapped, which keeps the
        // hash in step with equals.
        return startEffectId + stayStillEffectId + (memberId.hashCode() + targetId.hashCode())
    }

    override fun toString(): String {
        return "LiveFriendConnectRelation(startEffectId=$startEffectId, stayStillEffectId=$stayStillEffectId)"
    }
}
