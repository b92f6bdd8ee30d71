/*
 * Holds a conversation id, "0" until set, and reports whether its type is "be_liked".
 */
package com.ixradex.feature.moment.common.bean

import entity.MediaEntityBase
import serialization.AlternateName

class ConversationId : MediaEntityBase() {
    @AlternateName("conversation_id")
    var id: String = "0"

    private var conversation_type: String? = null

    val isBeLikedType: Boolean
        get() = "be_liked" == conversation_type
}
