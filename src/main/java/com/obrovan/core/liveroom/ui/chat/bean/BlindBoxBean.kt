/*
 * Extracts the "blind_box" part of a gift's JSON extension string into a bean. The string is
 * parsed into a generic map, and the nested object's four fields are copied over. The result is
 * null when the input is empty or unparsable, or when the blind_box entry is absent or is not a
 * JSON object.
 */
package com.obrovan.core.liveroom.ui.chat.bean

import android.text.TextUtils
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.google.gson.internal.LinkedTreeMap
import entity.MediaEntityBase
import json.JsonParser
import livebase.LiveBaseLog
import com.google.gson.reflect.TypeToken

class BlindBoxBean : MediaEntityBase() {

    var font_color: String? = null
    var bg_color: String? = null
    var scene_id: String? = null
    var scene_type: String? = null

    companion object {

        const val TAG = "BlindBoxBean"

        /**
         * 获取 ext_data中盲盒的部分
         */
        fun getGiftBlindBox(ext: String?): BlindBoxBean? {
            val hashmap = getGiftExt(ext)
            var block: BlindBoxBean? = null
            hashmap?.let {
                val extObjB = hashmap["blind_box"]
                // With a generic value type, Gson parses nested JSON objects into LinkedTreeMap,
                // so this check accepts only an object and returns null for a string, number or
                // array.
                if (extObjB == null || extObjB !is LinkedTreeMap<*, *>) {
                    return block
                }
                block = BlindBoxBean()
                val extObj = extObjB as Map<String, Any>?
                block?.let { ext ->
                    ext.font_color = extObj!!["font_color"] as? String
                    ext.bg_color = extObj["bg_color"] as? String
                    // Gson reads untyped numbers as Double, so a scene_id of 12 becomes "12.0"; a
                    // scene_id sent as a string yields null.
                    ext.scene_id = (extObj["scene_id"] as? Double)?.toString()
                    ext.scene_type = extObj["scene_type"] as? String
                }
            }

            return block
        }

        private fun getGiftExt(ext: String?): HashMap<String, Any>? {
            // Covers both null and "".
            if (TextUtils.isEmpty(ext)) {
                return null
            }
            try {
                val type = object : TypeToken<HashMap<String, Any>>() {}.type
                return JsonParser.fromJson<HashMap<String, Any>>(ext, type)
            } catch (e: JsonSyntaxException) {
                LiveBaseLog.getLogger().debug(TAG, "getGiftExt:: JsonSyntaxException ext = $ext")
            } catch (e: JsonParseException) {
                LiveBaseLog.getLogger().debug(TAG, "getGiftExt:: JsonParseException ext = $ext")
            } catch (e: IllegalStateException) {
                LiveBaseLog.getLogger().debug(TAG, "getGiftExt:: JsonParseException ext = $ext")
            }
            // Each parse failure is logged at debug level and then falls through to this null.
            return null
        }
    }
}
