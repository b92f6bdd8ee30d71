/*
 * Gift subtype carrying two optional text strings, both null by default.
 */
package com.obrovan.gift_play.lordanix.bean

class GiftTextPair :Gift(){
    var firstText:String? = null
    var secondText:String? = null
}
