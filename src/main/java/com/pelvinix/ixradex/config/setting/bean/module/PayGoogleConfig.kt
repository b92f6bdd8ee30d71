/*
 * Holds payment-related feature flags and id-suffix lists, and decides for each member whether
 * screenshot blocking, the retry view and WebView caching apply. Each check takes the member id's
 * last character as a digit and looks it up in the matching list.
 */
package com.pelvinix.ixradex.config.setting.bean.module

import entity.MediaEntityBase

class PayGoogleConfig : MediaEntityBase() {

    var white_id_number_list2: List<Int>? = null
        private set

    var enable_show_retry_view: Boolean = false
        private set

    var enabled_show_retry_view_list: List<Int>? = null
        private set

    //是否开启禁止三方录屏截屏功能
    var enabled_screen_shot: Boolean = false
        private set

    //是否禁止截屏录屏的id尾号
    var enabled_screen_shot_list: List<Int>? = null
        private set

    //是否允许H5缓存到本地
    var enabled_webview_cache_list: List<Int>? = null
        private set

    var jsInject_enable: Boolean = false
        private set

    var stripePublicKey: String? = null
        private set


    fun isEnableScreenShot(memberId: String): Boolean {
        if (memberId.isEmpty()) return false
        // For id "10237" the suffix is 7, so the result is true only when enabled_screen_shot is
        // on and the list holds 7. A non-digit last character makes toInt throw
        // NumberFormatException.
        val lastIndex = memberId.substring(memberId.length - 1)
        return enabled_screen_shot && enabled_screen_shot_list?.contains(lastIndex.toInt()) ?: false
    }

    fun isEnableShowRetryView(memberId: String): Boolean {
        if (memberId.isEmpty()) return false
        val lastIndex = memberId.substring(memberId.length - 1)
        return enable_show_retry_view && enabled_show_retry_view_list?.contains(
            lastIndex.toInt()
        ) ?: false
    }

    fun isEnableWebviewLocalCache(memberId: String): Boolean {
        if (memberId.isEmpty()) return false
        val lastIndex = memberId.substring(memberId.length - 1)
        // Unlike the other two checks, this one has no master switch, and a null list yields
        // false.
        return enabled_webview_cache_list?.contains(lastIndex.toInt()) ?: false
    }
}
