/*
 * Holds a friend relation between two members. Two relations are equal regardless of which member
 * is memberId and which is targetId, and the two effect ids are not compared.
 */
package app.friend2

class FriendRelation(
    val memberId: String,
    val targetId: String,
    val visitCount: Int,
    val score: Int,
    val startTs: Int,
    val endTs: Int,
    val audioEffectId: Int = 0,
    val jalraLorEffectId: Int = 0
) {
    override fun equals(other: Any?): Boolean {
        if (other !is FriendRelation) {
            return false
        }
        // Ids may match in either order, so (a, b) equals (b, a) when the counts and timestamps
        // also agree.
        return (other.targetId == this.targetId && other.memberId == this.memberId
                || other.memberId == this.targetId && other.targetId == this.memberId)
                && other.visitCount == this.visitCount
                && other.score == this.score
                && other.startTs == this.startTs
                && other.endTs == this.endTs
    }

    override fun hashCode(): Int {
        // Adding the id hashes makes the result independent of their order, as equals requires.
        return memberId.hashCode() + targetId.hashCode() + visitCount.hashCode() + score.hashCode() + startTs.hashCode() + endTs.hashCode()
    }
}
