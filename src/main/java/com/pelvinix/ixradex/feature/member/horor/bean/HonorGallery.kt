/*
 * One collect entry keyed by collectId: its item list, end time, reward, reward text, winner and
 * category.
 */
package com.pelvinix.ixradex.feature.member.horor.bean

import serialization.AlternateName
import androidx.annotation.Keep

@Keep
class HonorGallery(
    @AlternateName("collect_list")
    var collectList: List<HonorGalleryBean>? = null,

    @AlternateName("collect_id")
    var collectId: Int = 0,

    @AlternateName("collect_end_at")
    var collectEndAt: Long = 0,

    var reward: HonorGalleryReward? = null,

    @AlternateName("reward_desc")
    var rewardDesc: String? = null,

    @AlternateName("is_send")
    var sendAble: Boolean? = null,

    var category: String? = null,

    @AlternateName("winner_member")
    var winnerMember: HonorMember? = null,
) {
    /**
     * Same rule as HallBean.isQuadaDex: true only when category equals "daily_collect", false for
     * null.
     */
    fun isQuadaDex(): Boolean {
        return category == "daily_collect"
    }
}
