/*
 * Gson fills these classes, and every field is nullable or defaulted, so a key missing from the
 * reply leaves null or 0 instead of failing the parse.
 */
package com.cynovo.ixradex.feature.member.follow.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.obrovan.data.member_info.bean.LiveStatus

/** One page of a relation list from relation/v1/{follow_type}. */
@Keep
class FollowResponse(val list: List<Member>? = null) {

    /**
     * Only liveStatus is renamed; the other fields use the server's snake_case keys as their own
     * names.
     */
    @Keep
    class Member(
        val recommend_key: String? = null,
        val id: String? = null,
        val nickname: String? = null,
        val avatar_url: String? = null,
        val intro: String? = null,
        val relation_type: String? = null,
        val age: Int = 0,
        val sex: Int = 0,
        @SerializedName("live_status") val liveStatus: LiveStatus? = null,
        val icons: List<Icon>? = null,
    )

    /**
     * Width and height may be null, so the caller has to pick a size when the server leaves them
     * out.
     */
    @Keep
    class Icon(val width: Int? = null, val height: Int? = null, val icon_url: String? = null)
}
