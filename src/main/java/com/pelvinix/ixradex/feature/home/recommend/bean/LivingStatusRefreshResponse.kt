/*
 * Holds a live-status lookup result: per-user live details and online states, both maps nullable.
 */
package com.pelvinix.ixradex.feature.home.recommend.bean

import androidx.annotation.Keep

@Keep
data class LivingStatusRefreshResponse(
        val user_live_status:Map<String ,LivingStatusRefresh>?,//用户直播状态（key 为 user_id）
        val user_online_status:Map<String ,Int>?,//用户在线状态
        )
