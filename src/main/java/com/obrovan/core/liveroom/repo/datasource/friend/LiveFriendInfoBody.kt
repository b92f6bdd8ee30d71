/*
 * Pairs a live id with a nullable list of member and target pairs.
 */
package com.obrovan.core.liveroom.repo.datasource.friend

import androidx.annotation.Keep

@Keep
class LiveFriendInfoBody {
    var live_id: String? = null

    var relation_pair_list: List<LiveFriendInfoPair>? = null
}
