/*
 * Describes a name plate: its name, colour, content, linked gift, expiry times and background. The
 * companion maps three plate names to SVGA asset paths under svga_res/.
 */
package com.obrovan.core.liveroom.ui.chat.bean

import android.text.TextUtils
import entity.MediaEntityBase

class NamePlate : MediaEntityBase() {
    /** 名字牌id */
    var id: Int = 0
    /** 名字牌名称 */
    var plate_name: String? = null
    /** 名字牌颜色 */
    var plate_color: String? = null
    /** 名字牌内容 */
    var content: String? = null
    //名字牌过期时间
    var plate_expire: String? = null

    var gift_price: Int? = null


    /**名字牌代表的礼物id*/
    var gift_id: Int = 0

    var expire_at: Long? = null

    var create_at: Long? = null
    /**名字牌背景*/
    var plate_bg: String? = null

    companion object{
        /**
         * A plate named "知己" gives "svga_res/relation_best_friend.svga". A null plate or any other
         * name gives an empty string.
         */
        private fun getSvgaFileName(plate: NamePlate?):String {
            val svgaFileName = when(plate?.plate_name) {
                "知己" -> "relation_best_friend.svga"
                "密友" -> "relation_good_friend.svga"
                "挚友" -> "relation_better_friend.svga"
                else -> ""
            }
            // The folder prefix is added only when a file matched, so unknown names never turn
            // into a bare folder path.
            return if(!TextUtils.isEmpty(svgaFileName)) {
                "svga_res/$svgaFileName"
            } else ""
        }

        const val TAG = "NamePlate"
    }
}
