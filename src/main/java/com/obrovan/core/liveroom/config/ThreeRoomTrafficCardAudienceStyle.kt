package com.obrovan.core.liveroom.config

import entity.MediaEntityBase

/**
 * 3号房流量卡观众支付信息
 */
class ThreeRoomTrafficCardAudienceStyle : MediaEntityBase() {

    /**
     * 流量卡样式
     */
    var traffic_card_style: TrafficCardStyle? = null

    /**
     * 规则标题
     */
    var traffic_card_desc_title: String? = null

    /**
     * 规则一
     */
    var traffic_card_desc1: String? = null

    /**
     * 规则二
     */
    var traffic_card_desc2: String? = null

    /**
     * 匹配详情标题
     */
    var matching_desc_title: String? = null

    /**
     * 支付文案
     */
    var pay_matching_desc: String? = null

}
