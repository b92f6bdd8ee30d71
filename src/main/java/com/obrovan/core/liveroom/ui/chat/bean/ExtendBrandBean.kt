/*
 * Holds three optional brand strings and maps a luck-star value to an icon resource id.
 */
package com.obrovan.core.liveroom.ui.chat.bean

import app.resources.ResourceIds
import entity.MediaEntityBase

class ExtendBrandBean : MediaEntityBase() {

    var luck_star: String? = null // `json:"luck_star"`

    var medal: String? = null // `json:"medal"`

    var first_pay_v2_brand: String? = null // `json:"first_pay_v2_brand"`

    companion object {

        /**
         * Only the exact strings "1", "2" and "3" map to an icon. Null, "0", " 1" or any other
         * text return 0 instead of a resource id.
         */
        fun showIcon(luckStar: String?): Int {
            return when (luckStar) {
                "1" -> {
                    ResourceIds.luckStarIcon1
                }
                "2" -> {
                    ResourceIds.luckStarIcon2
                }
                "3" -> {
                    ResourceIds.luckStarIcon3
                }
                else -> {
                    0
                }
            }
        }
    }

}
