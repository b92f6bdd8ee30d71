/*
 * Wraps a gift bag listing: the items, a timestamp and a wealth display flag.
 */
package com.obrovan.gift_panel.quadelio.repo.bean

import Tj.c_2
import androidx.annotation.Keep

@Keep
class GiftBagResponse {

    @c_2("is_show_wealth")
    var isShowWealth: Boolean = false

    @c_2("new_ts")
    var newTs: Long = 0

     var props: List<GiftBagBean>? = null
}
