/*
 * Top-level panel response, holding the list of tabs and the shared extra data.
 */
package com.obrovan.gift_panel.quadelio.repo.bean

import androidx.annotation.Keep

@Keep
class QuadeLioResponse {
    var tabs: List<QuadeLioTabResponse>? = null
    var extra: QuadeLioExtra? = null
}
