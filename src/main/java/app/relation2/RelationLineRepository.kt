/*
 * Serves member relations by delegating fetches to RelationShipServerDataSource. It maps each
 * relation to the resource id of its left line image. getLeftLineResIds keeps input order and
 * size, putting null where a relation is null or has no config.
 */
package app.relation2

import com.obrovan.core.liveroom.ui.relationline.repo.bean.RelationLineImgConfig
import member.MemberRelation
import app.swipe.action.RelationType
import relationdata.RelationLineImgConfigs
import relationdata.RelationShipServerDataSource

class RelationLineRepository(private val relationShipServerDataSource: RelationShipServerDataSource) : RelationRepository {

    override suspend fun fetchRelations(pairs: List<Pair<String, String>>): List<MemberRelation?> {
        return relationShipServerDataSource.fetchRelations(pairs)
    }

    override fun getLeftLineResIds(memberRelations: List<MemberRelation?>): List<Int?> {
        return memberRelations.map {
            it?.let { relation ->
                findLineImgConfig(relation.category, relation.highLevel)?.relationCompleteLeftLine
            }
        }
    }

    /**
     * Selects the category's image table keyed by Boolean; a null highLevel counts as false, and
     * unknown categories return null.
     */
    private fun findLineImgConfig(category: Int?, highLevel: Boolean?): RelationLineImgConfig? {
        val configs = when (category) {
            RelationType.CP.value -> {
                RelationLineImgConfigs.cp()
            }
            RelationType.CONFIDANT.value -> {
                RelationLineImgConfigs.confidant()
            }
            RelationType.BROTHER.value -> {
                RelationLineImgConfigs.brother()
            }
            RelationType.BESTIE.value -> {
                RelationLineImgConfigs.bestie()
            }
            else -> return null
        }
        return configs[highLevel == true]
    }
}
