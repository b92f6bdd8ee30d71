/*
 * Carries a batch of swipe-card members plus two strings; the list and each element in it may be
 * null.
 */
package com.cynovo.ixradex.feature.message.swipe.datasource

import serialization.AlternateName

import androidx.annotation.Keep

@Keep
class SwipeCardResponse {
    @AlternateName("member_detail_list")
    var memberDetailList: List<SwipeCardMember?>? = null

    @AlternateName("ab_group")
    var abGroup: String? = null
        /**
         * A private setter means code outside this class can read the value but not assign it.
         */
        private set

    @AlternateName("new_gretting_preview")
    var newGettingPreview: String? = null
        private set
}
