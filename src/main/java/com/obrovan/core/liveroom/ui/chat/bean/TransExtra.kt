/*
 * Holds translatable extras for a chat message and turns them into display values. Each translate
 * method returns null when its source field is absent.
 */
package com.obrovan.core.liveroom.ui.chat.bean

import androidx.annotation.Keep
import serialization.AlternateName
import app.chat.medal.ChatMsgMedalUtil
import util.DensityUtils

@Keep
class TransExtra {
    var content: MsgTranslate? = null

    @AlternateName("content_array")
    var contentArray: List<MsgTranslate>? = null

    @AlternateName("right_button")
    var rightButton: TransRightButton? = null

    @AlternateName("button_title")
    var buttonTitle: TransRightButton? = null

    var rich_content: MsgTranslate? = null

    /**
     * Each contentArray entry maps to one result, in order. Keys starting with "http" become a
     * 15dp medal lookup, and the other keys become their translated text. A null result from
     * either path becomes "", so ["http…", "hi"] gives [medal-or-"", text-or-""].
     */
    suspend fun contentArrayTranslate(): List<Any>? {
        return contentArray?.map {
            val key = it.key ?: ""
            // Keys that are URLs are loaded as medal images instead of being translated
            if (key.startsWith("http")) {
                ChatMsgMedalUtil.getMedalWithUrl(key, DensityUtils.dpToPx(15)) ?: ""
            } else
                it.translate() ?: ""
        }
    }

    fun contentTranslate(): String? {
        return content?.translate()
    }

    fun rightButtonTitleTranslate(): String? {
        return rightButton?.title?.translate()
    }
}
