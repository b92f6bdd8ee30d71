/*
 * Carries a user's display data for avatar views, is Serializable so it can be passed as one
 * object, and renders itself as JSON.
 */
package app.live.room

import json.JsonParser
import java.io.Serializable

/**
 * 用户信息
 */
data class AvatarInfo(
    val nickname: String,
    val avatarUrl: String,
    val id: String,
    val avatarVisible: Boolean = true,//是否显示头像
    val level: Int = 0,
    val tag: String? = null,
    val rank: Int = 0,
    val score: Int = 0,
    val index: Int = 0,
    val avatarRingEffectUrl: String = "",
    val avatarRingEffectName: String = "",
    val avatarRingDefaultUrl: String = ""
) : Serializable {

    /**
     * Returns JsonParser's output, or an empty string if serialization throws, after printing the
     * stack trace.
     */
    override fun toString(): String {
        var result = ""
        try {
            result = JsonParser.toJson(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
}
