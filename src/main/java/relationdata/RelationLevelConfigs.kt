package relationdata

import com.obrovan.core.liveroom.ui.relationline.repo.bean.RelationLevelConfig
import com.pelvinix.ixradex.R

/**
 * Enter-message icon and background of each bound relation, keyed by friend level; "7" is the
 * entry that EnterRoomMsgBuilder falls back to.
 */
object RelationLevelConfigs {

    fun cp() = levels("cp")

    fun confidant() = levels("confidant")

    fun brother() = levels("brother")

    fun bestie() = levels("bestie")

    private fun levels(categoryName: String): Map<String, RelationLevelConfig> =
        (1..7).associate { level ->
            level.toString() to RelationLevelConfig(
                R.drawable.footprint_preview_relation, level, categoryName, R.drawable.bg_bottom_float_chat_msg
            )
        }
}
