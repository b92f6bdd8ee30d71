/*
 * A single-field data class holding a follow relation type.
 */
package friend.live

import app.swipe.action.RelationType

data class FollowBean(val relationType: RelationType)
