/*
 * Sealed, Parcelable list entries for live games: either a group header with a title and an
 * optional points-mall entrance, or one game's info bean.
 */
package live.game.item

import android.os.Parcelable
import com.ixradex.feature.live.game.bean.LiveGameInfoBean
import com.ixradex.feature.live.game.bean.PointsMallEntranceData
import kotlinx.parcelize.Parcelize

sealed class LiveGameItem : Parcelable {

    @Parcelize
    data class LiveGameItemGroup(
        val title: String,
        val pointsMallEnt: PointsMallEntranceData?,
    ) : LiveGameItem()

    @Parcelize
    data class LiveGameItemInfo(val bean: LiveGameInfoBean) : LiveGameItem()

}
