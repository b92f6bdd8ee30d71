package relationdata

import com.obrovan.core.liveroom.ui.relationline.repo.bean.RelationLineImgConfig
import com.pelvinix.ixradex.R

/** The line images between two seats of each bound relation, keyed by whether the relation is high level. */
object RelationLineImgConfigs {

    fun cp() = lines("cp")

    fun confidant() = lines("confidant")

    fun brother() = lines("brother")

    fun bestie() = lines("bestie")

    private fun lines(categoryName: String): Map<Boolean, RelationLineImgConfig> =
        listOf(false, true).associateWith {
            RelationLineImgConfig(R.drawable.relation_line, R.drawable.relation_line, R.drawable.relation_line, R.drawable.relation_line, categoryName)
        }
}
