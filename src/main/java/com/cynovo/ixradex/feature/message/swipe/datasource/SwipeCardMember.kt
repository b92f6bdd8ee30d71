/*
 * Mutable profile model for one swipe card; AlternateName pairs each camelCase property with a
 * snake_case name, and @Keep stops shrinking tools from removing the class.
 */
package com.cynovo.ixradex.feature.message.swipe.datasource

import serialization.AlternateName

import androidx.annotation.Keep

@Keep
class SwipeCardMember {
    var id: String? = null
    var nickname: String? = null
    @AlternateName("avatar_url")
    var avatarUrl: String? = null
    var age = 0
    var sex = 0
    var intro: String? = null
    @AlternateName("location_name")
    var locationName: String? = null
    @AlternateName("occupation_id")
    var occupationId: String? = null
    /**
     * Height is a nullable Int but weight is a String, so the two need different handling.
     */
    var height: Int? = null
    var weight: String? = null
    /**
     * Hobby ids are strings while character ids are ints.
     */
    @AlternateName("hobby_id_list")
    var hobbyIdList: List<String>? = null
    @AlternateName("character_id_list")
    var characterIdList: List<Int>? = null
    @AlternateName("hometown_id")
    var homeTownId: String? = null
    /**
     * Defaults to 0, as age and sex do.
     */
    var online = 0
}
