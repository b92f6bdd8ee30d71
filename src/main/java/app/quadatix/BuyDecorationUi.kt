/*
 * Holds display values for buying a decoration. Every field has a default, so callers can set only
 * what they have, and showSendFriends starts as false.
 */
package app.quadatix

import android.graphics.drawable.Drawable

data class BuyDecorationUi(
    val name: String? = null,
    val icon: String? = null,
    val price: Int = 0,
    val expireTime: Int = 0,
    val expireUnit: String? = null,
    val tagDrawable: Drawable? = null,
    val tagBgColor: String? = null,
    val tagContent: String? = null,
    val priceIcon: Int = 0,
    val maxCount: Int = 0,
    val bgUrl: String? = null,
    val type: Int = 0,
    val showSendFriends: Boolean = false
)
