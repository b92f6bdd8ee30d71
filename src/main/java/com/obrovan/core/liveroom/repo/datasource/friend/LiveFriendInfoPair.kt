/*
 * One member id and target id pair, both null by default.
 */
package com.obrovan.core.liveroom.repo.datasource.friend

import androidx.annotation.Keep

@Keep
class LiveFriendInfoPair {
    var member_id: String? = null

    var target_id: String? = null
}
