/*
 * Holds one push payload as mutable string fields, each carrying an @AlternateName with a
 * snake-case name, and @Keep stops code shrinking from removing or renaming it.
 */
package com.pelvinix.ixradex.push.bean

import serialization.AlternateName
import androidx.annotation.Keep

@Keep
class PushBean {
    @AlternateName("fcm_msg_id")
    var notifyId: String = "0"

    @AlternateName("notify_id")
    var notificationId: String? = null

    /**
     * Nullable, yet it starts as the string "0" rather than null or a number.
     */
    @AlternateName("ttl")
    var timeoutAfter: String? = "0"

    @AlternateName("fcm_title")
    var title: String? = null

    @AlternateName("fcm_body")
    var body: String? = null

    @AlternateName("fcm_action_type")
    var actionType: String? = null

    @AlternateName("fcm_action_content")
    var actionContent: String? = null

    /**
     * Kept as one string; this class does no splitting.
     */
    @AlternateName("fcm_clean_msg_id")
    var clearNotifyIds: String? = null

    @AlternateName("fcm_group_name")
    var groupName: String? = null

    @AlternateName("fcm_img_url")
    var imgUrl: String? = null
}
