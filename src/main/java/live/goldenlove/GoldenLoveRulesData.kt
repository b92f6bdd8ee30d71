/*
 * Gift rules as loaded: a description and the gift list, both nullable.
 */
package live.goldenlove

import com.ixradex.feature.live.room.ui.goldenlove.bean.GoldenLoveGift

data class GoldenLoveRulesData(
    val desc: String? = null,
    val list: List<GoldenLoveGift>? = null
)
