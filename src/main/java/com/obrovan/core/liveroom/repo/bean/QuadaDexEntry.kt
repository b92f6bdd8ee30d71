/*
 * Gift-collection progress entry with an icon, an avatar URL, ids, and current versus total
 * counts, where status tells whether collecting is ongoing or over.
 */
package com.obrovan.core.liveroom.repo.bean

import serialization.AlternateName
import androidx.annotation.Keep

@Keep
class QuadaDexEntry {

    @AlternateName("avatar_url")
    var avatarUrl: String? = null

    /**
     * 名记送好礼id
     */
    @AlternateName("collect_id")
    var collectId: Int = 0

    /**
     * 当前已收好礼数量
     */
    var current: Int = 0

    /**
     * 名记送好礼图标
     */
    @AlternateName("gift_icon")
    var giftIcon: String? = null

    @AlternateName("send_id")
    var sendId: String? = null

    var status: String? = null

    /**
     * 总计多少个好礼
     */
    var total: Int = 0

    /**
     * Exact string match, so a null or any other status makes both checks false.
     */
    fun isCollecting() = status == "collecting"

    fun isCollectOver() = status == "collect_over"
}
