package relationdata

import member.MemberRelation

/** The relation lines' server calls: one relation for each pair asked, null where the two have none. */
class RelationShipServerDataSource(private val api: RelationLineApi) {
    suspend fun fetchRelations(pairs: List<Pair<String, String>>): List<MemberRelation?> {
        val lines = api.fetchRelations(RelationLineBody(pairs.map { listOf(it.first, it.second) })).await()?.data.orEmpty()
        return pairs.map { pair ->
            lines.firstOrNull { setOf(it.memberId, it.targetId) == setOf(pair.first, pair.second) }
                ?.let { MemberRelation(pair, it.category, it.level, it.highLevel) }
        }
    }
}
