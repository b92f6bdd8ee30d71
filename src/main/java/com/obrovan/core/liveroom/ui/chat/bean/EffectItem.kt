/*
 * Holds an integer id and a string-keyed extra map, with typed lookups that fall back to a default
 * when a key is missing or holds another type. The elements list is read straight from the map by
 * a cast. Medal ids take a different path. The raw "medals" value is turned into text, parsed as
 * JSON into SideMedal objects through EffectItemMedalsType, then mapped to ids. The companion
 * strings name effect kinds, and MEDALS_TYPE has the same text as the map key read for medals.
 */
package com.obrovan.core.liveroom.ui.chat.bean

import androidx.annotation.Keep
import entity.MediaEntityBase
import json.JsonParser
import livebase.LiveBaseLog

class EffectItem : MediaEntityBase() {

    var id: Int
            = 0

    var extra: Map<String, Any?> = mapOf()


    fun optAny(key: String): Any? {
        return extra[key]
    }
    fun optInt(key: String, defValue: Int = 0): Int {
        // The as? cast does not convert between numeric types. If extra["level"] holds 3L,
        // optInt("level") returns defValue, not 3.
        return extra[key] as? Int ?: defValue
    }

    fun optString(key: String, defValue: String = ""): String {
        return extra[key] as? String ?: defValue
    }

    fun optBoolean(key: String, defValue: Boolean = false): Boolean {
        return extra[key] as? Boolean ?: defValue
    }
    fun optLong(key: String, defValue: Long = 0): Long {
        // An Int stored under the key, such as 5, fails this cast, so the result is defValue.
        return extra[key] as? Long ?: defValue
    }


    fun optElements(): List<Element> {
        return try {
            (extra["elements"] as? List<Element>) ?: listOf()
        } catch (e: Exception) {
            LiveBaseLog.logger.e("optElements", e.message)
            listOf()
        }
    }

    /**
     * Only the id is taken from each parsed medal entry.
     */
    @Keep
    data class SideMedal(val id: Int = 0)

    /**
     * Goes through the value's toString() text. A missing key gives the text "null". Any exception
     * is printed and turns into null.
     */
    private fun getMedalsFromExtra(key: String): List<SideMedal>? {
        return try {
            var extMedals = extra[key]
            LiveBaseLog.logger.i("CustomMsg", "getMedalsFromExtra :: extMedals = $extMedals")
            val jsonStr = extMedals.toString()
            JsonParser.fromJson(jsonStr, EffectItemMedalsType().type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Returns null when the medals could not be parsed. Otherwise it returns the ids in list
     * order, so medals with ids 3 and 7 give [3, 7].
     */
    fun optIdsFromExtMedals(): List<Int>? {
        val medals = getMedalsFromExtra("medals")
        val medalIds = medals?.let {list->
            val arrays = ArrayList<Int>(list.size)
            list.forEach { item->
                arrays.add(item.id)
            }
            arrays
        }
        LiveBaseLog.logger.i("CustomMsg", "optIdsFromExtMedals :: medals = $medals, ids = $medalIds")
        return medalIds
    }

    /**
     * One display entry taken from the elements list: a key, a type, text alignment, colour and
     * size, and a value. The companion holds the text and image type strings.
     */
    class Element : MediaEntityBase() {

        var key: String? = null

        var type: String? = null

        var textAlign: String? = null

        var textColor: String? = null

        var textSize: Int = 0

        var value: String? = null

        companion object {
            /**
             * 文本
             */
            const val TEXT_TYPE: String = "text"

            /**
             * 图片
             */
            const val IMG_TYPE: String = "image"
        }
    }

    companion object {

        /**
         * 普通老师消息
         */
        const val COMMON_TYPE : String = "common"

        /**
         * 全屏礼物消息
         */
        const val FULL_SCREEN_TYPE : String = "full_screen"

        /**
         * TOP礼物消息
         */
        const val TOP_EFFECT_TYPE : String = "top_effect"

        /**
         * 升麦消息
         */
        const val MIC_EFFECT_TYPE : String = "mic_effect"

        /**
         * 侧边栏浮动效果
         */
        const val SIDE_EFFECT_TYPE : String = "side_effect"

        /**
         * 头像框效果
         */
        const val AVATAR_TYPE : String = "avatar"

        /**
         * 勋章型
         */
        const val MEDALS_TYPE : String = "medals"

        /**
         * 恋爱关系弹幕
         */
        const val RELATION_EFFECT : String = "relation_effect"
    }

}
