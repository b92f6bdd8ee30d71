package com.obrovan.core.liveroom.config

import entity.MediaEntityBase

/**
 * 单身派对：加入观礼花费设置
 */
class SinglePartyJoinPaySetting : MediaEntityBase() {
    // 加入观礼需要支付的玫瑰花数量
    var join_party_rose: Int = 1 // 默认1朵

    // 弹窗内容文案
    var join_party_guide_content: String = ""
}
