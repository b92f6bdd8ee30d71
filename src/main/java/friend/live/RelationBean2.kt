/*
 * Groups a relation type, a sayHello integer and an optional follow relation.
 */
package friend.live

import app.swipe.action.FollowRelation
import app.swipe.action.RelationType

data class RelationBean2(
    val relationType: RelationType,
    val sayHello: Int,
    val friendType: FollowRelation?
) {
    /**
     * friendType prints as null when absent.
     */
    override fun toString(): String {
        return "RelationBean(relationType=$relationType, sayHello=$sayHello, friendType=$friendType)"
    }
}
