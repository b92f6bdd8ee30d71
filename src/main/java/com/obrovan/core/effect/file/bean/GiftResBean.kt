/*
 * Describes one gift's resource config. isDataComplete accepts only records that have an ID, a url
 * ending in .zip and a digest. isNoConfig reports that no resource link is set at all.
 */
package com.obrovan.core.effect.file.bean

import android.text.TextUtils
import entity.MediaEntityBase

class GiftResBean
 : MediaEntityBase() {
    /**
     * 礼物 ID
     */
    var id: String? = ""

    /**
     * 礼物配置
     */
    var icon: String? = null
    var mp4: String? = null
    var yyeva: String? = null
    var svga: String? = null
    var image: String? = null

    /**
     * 资源下载地址
     */
    var url: String? = ""
    // 特效对应 MD5
    var digest: String? = ""

    // Example: id "1", url "a.zip", digest "" gives false; a url not ending in .zip gives false
    // even with a digest, and the suffix check is case-sensitive.
    fun isDataComplete(): Boolean {
        if (TextUtils.isEmpty(id)) {
            return false
        }
        if (!TextUtils.isEmpty(url) && url?.endsWith(".zip") == true) {
            return !TextUtils.isEmpty(digest)
        }
        return false
    }

    // Icon and digest are ignored here; empty strings count as unset just like null.
    fun isNoConfig(): Boolean {
        return url.isNullOrEmpty() && svga.isNullOrEmpty() && mp4.isNullOrEmpty() &&
                yyeva.isNullOrEmpty() && image.isNullOrEmpty()
    }

    fun getGiftMd5(): String? {
        return digest;
    }

    fun getGiftUrl(): String?{
        return url
    }
}
