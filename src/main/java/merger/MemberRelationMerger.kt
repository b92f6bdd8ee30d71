package merger

import app.live.room.RoomMember
import member.MemberRelation

/** Joins the stage's seated members with the relations fetched for them. */
object MemberRelationMerger {
    /** The relations whose two members both still hold a seat (a member who left drops theirs). */
    fun merge(members: List<RoomMember?>, relations: List<MemberRelation>): List<MemberRelation> {
        val ids = members.mapNotNull { it?.member?.id }.toSet()
        return relations.filter { it.ids.first in ids && it.ids.second in ids }
    }
}
