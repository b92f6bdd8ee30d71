package app.moment.cache

import storage.KeyValueStore
import json.JsonParser
import com.google.gson.reflect.TypeToken
import app.text.StringUtils
import com.ixradex.feature.moment.publish.ui.publish.bean.PublishStorageBean
import java.io.File
import java.lang.reflect.Type

/**
 * Loads the stored drafts once, the first time the object is accessed, and keeps them in memory in
 * drafts.
 */
object PublishMomentCache {

    const val CACHE_KEY = "publish_moments_cache"

    /**
     * Stays null until the init block finds a non-blank value stored under CACHE_KEY.
     */
    var drafts: java.util.ArrayList<PublishStorageBean>? = null

    init {
        val jsonObjString = KeyValueStore.getInstance().getString(CACHE_KEY)
        if (!StringUtils.isBlankOrNull(jsonObjString)) {
            // The TypeToken gives the parser the full generic list type, which type erasure would
            // otherwise lose.
            val sourceListType: Type = object : TypeToken<java.util.ArrayList<PublishStorageBean>?>() {}.type
            drafts =
                JsonParser.fromJson<java.util.ArrayList<PublishStorageBean>>(jsonObjString, sourceListType)
        }

        // Drop video paths whose files no longer exist
        drafts?.forEach { video ->
            if (!StringUtils.isBlankOrNull(video.videoPath) && !File(video.videoPath!!).exists()) {
                // Clearing only the path keeps the rest of the draft usable.
                video.videoPath = null
            }
        }
    }

    /**
     * 清空所有草稿
     */
    fun clear() {
        KeyValueStore.getInstance().putString(CACHE_KEY, null)
    }

    fun addDraft(v: PublishStorageBean?) {
        // A null draft is ignored and nothing is written.
        if (null == v) return
        drafts?.add(v)

        // Each add rewrites the whole list under the same key.
        KeyValueStore.getInstance().putString(CACHE_KEY, drafts.toString())
    }
}
