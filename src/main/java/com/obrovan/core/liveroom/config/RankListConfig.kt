/*
 * Holds the rank-list switch and its page URL.
 */
package com.obrovan.core.liveroom.config

import entity.MediaEntityBase

class RankListConfig:MediaEntityBase(){
    var switch:Int = 2
    var H5Url:String? = null
    /**
     * Only 1 counts as open, so the default 2 and any other value mean closed.
     */
    fun open():Boolean{
        return switch == 1
    }
}
