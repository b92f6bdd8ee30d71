/*
 * Declares fetching relations for id pairs and mapping them to left-line resource ids.
 */
package app.relation2

import member.MemberRelation

interface RelationRepository {

    suspend fun fetchRelations(pairs: List<Pair<String, String>>): List<MemberRelation?>


    fun getLeftLineResIds(memberRelations: List<MemberRelation?>): List<Int?>
}
