/*
 * Gson-mapped guide with a title, a subtitle and an avatar list read from the JSON key
 * "member_list".
 */
package com.pelvinix.ixradex.feature.home.recommend.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class RecommendGuide {

    var title: String? = null

    @SerializedName("sub_title")
    var subTitle: String? = null

    @SerializedName("member_list")
    var recommendAvatarList: List<AvatarBean>? = null

    /**
     * Each avatar entry carries only its URL, which may be null.
     */
    @Keep
    class AvatarBean{
        var avatar_url:String?= null
    }

}
