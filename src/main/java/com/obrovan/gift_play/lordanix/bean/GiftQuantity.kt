/*
 * Gift subtype adding comboCount, starting at one, and quantity, starting at zero.
 */
package com.obrovan.gift_play.lordanix.bean

class GiftQuantity:Gift() {
    var comboCount = 1
    var quantity:Int = 0
}
