/*
 * Holds one nullable challenge gift type string, null until assigned.
 */
package com.obrovan.data.live.datasource.server.response

import androidx.annotation.Keep

@Keep
class ChallengeGiftSign {
    var challenge_gift_type: String? = null
}
