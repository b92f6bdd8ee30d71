/*
 * Each field holds only a drawable resource id, read when a rich text asks for a verified icon by
 * type; nothing here loads or caches an image.
 */
package app.foundation

import com.pelvinix.ixradex.R

/** The icons a rich text's <img src="...?icon_type=..."> names (HtmlRenderer). */
object VerifiedIconRes {
    val goldCoin = R.drawable.ic_verified_gold_coin
    val blueV = R.drawable.ic_verified_blue_v
    val checkMark = R.drawable.ic_verified_check_mark
    val tips = R.drawable.ic_verified_tips
    val diamondLightGrey = R.drawable.ic_verified_diamond_light_grey
    val blackTip = R.drawable.ic_verified_black_tip
    val diamond = R.drawable.ic_verified_diamond
}
