/*
 * A nullable Int style code with its description text.
 */
package com.obrovan.core.liveroom.config

import entity.MediaEntityBase

/**
 * 流量卡样式
 */
class TrafficCardStyle : MediaEntityBase() {
    /**
     * 样式
     */
    var style: Int? = null

    var desc: String? = null
}
