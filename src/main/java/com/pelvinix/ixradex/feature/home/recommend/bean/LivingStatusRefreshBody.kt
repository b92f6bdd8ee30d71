package com.pelvinix.ixradex.feature.home.recommend.bean

import androidx.annotation.Keep

/**
 * Serialized request body; property names are the wire keys, so keep them unrenamed.
 */
@Keep
data class LivingStatusRefreshBody(
        val target_ids: List<String>,//要查询的用户 ID 列表  array<string>
        val status_type: Int = 0,//状态类型
       ) {
}
