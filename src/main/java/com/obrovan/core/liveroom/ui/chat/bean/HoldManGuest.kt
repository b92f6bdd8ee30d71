/*
 * Decides whether the current account passes a gate built from a matchmaker flag, a whitelist of
 * user ids and a list of allowed last digits. It also maps consume grades 1 to 5 to drawables.
 * valid() reads the logged-in member from AccountManager on each call, so its result follows the
 * login state.
 */
package com.obrovan.core.liveroom.ui.chat.bean

import account.AccountManager
import android.graphics.drawable.Drawable
import android.text.TextUtils
import app.resources.ResourceIds
import app.storage.AppContextHolder
import codec.StringCodec
import androidx.core.content.res.ResourcesCompat as WindowDrawableCompat
import entity.MediaEntityBase

class HoldManGuest : MediaEntityBase() {

    /**
     * 房间白名单（用户ID）
     */
    var white_list: Array<Int>? = null

    /**
     * 用户ID尾数（满足其中一个条件即可）
     */
    var member_id_suffix: Array<Int>? = null

    var is_matchmaker: Boolean? = false

    /**
     * Checks run in order. The current user must exist and be a matchmaker. After that, this
     * object's matchmaker flag alone is enough. Otherwise the decoded numeric id must have its
     * last digit in member_id_suffix or appear whole in white_list.
     */
    fun valid(): Boolean {
        val currentUser = AccountManager.currentMember()
        if (currentUser == null || !currentUser.is_matchmaker) {
            return false
        }
        // currentUser.is_matchmaker is already known to be true here, so only is_matchmaker ==
        // true decides. Null or false falls through to the id checks.
        if (is_matchmaker == true && currentUser.is_matchmaker) {
            return true
        }

        if (TextUtils.isEmpty(currentUser.id)) return false

        // The stored id is decoded with StringCodec before parsing. Text that is not an integer
        // becomes 0, so userEnd is 0 and a suffix list containing 0 would match. For example, a
        // decoded "1234567" gives 1234567 with last digit 7.
        val userMemberId = currentUser.id?.let { StringCodec.decode(it) }?.toIntOrNull() ?: 0
        val userEnd: Int = userMemberId % 10
        val whiteList = this.white_list
        val memberIdSuffix = this.member_id_suffix
        // A null or empty list never matches. Both checks return true, so their order only decides
        // which one is tried first.
        if (memberIdSuffix?.isNotEmpty() == true && userEnd in memberIdSuffix) {
            return true
        }

        if (whiteList?.isNotEmpty() == true && userMemberId in whiteList) {
            return true
        }
        return false
    }

    companion object {

        fun getConsumeGradeDrawable(consumeGrade: Int): Drawable? {
            // Grades outside 1 to 5 return null before any lookup, so the when below only sees 1
            // to 5.
            if (consumeGrade <= 0 || consumeGrade > 5) return null
            val resourceId = when (consumeGrade) {
                1 -> {
                    app.resources.ResourceIds.consumeGrade1
                }
                2 -> {
                    app.resources.ResourceIds.consumeGrade2
                }
                3 -> {
                    app.resources.ResourceIds.consumeGrade3
                }
                4 -> {
                    app.resources.ResourceIds.consumeGrade4
                }
                5 -> {
                    app.resources.ResourceIds.consumeGrade5
                }
                else -> {
                    0
                }
            }
            // Loads the drawable through ResourcesCompat with a null theme, using the context held
            // by AppContextHolder.
            return WindowDrawableCompat.getDrawable(AppContextHolder.context.resources, resourceId, null)
        }
    }
}
