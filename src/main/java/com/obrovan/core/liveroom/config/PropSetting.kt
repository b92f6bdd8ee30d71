/*
 * Holds prop-related settings as nullable Ints that stay unset until assigned.
 */
package com.obrovan.core.liveroom.config

import entity.MediaEntityBase

/**
 * 道具相关配置
 */
class PropSetting:MediaEntityBase(){

    /**
     * 七天使最大次数
     */
    var seven_angel_max_times:Int? = null

    var on: Int? = null

}
