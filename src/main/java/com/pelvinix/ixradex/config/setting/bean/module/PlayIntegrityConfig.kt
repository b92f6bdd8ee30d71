/*
 * Lists the request addresses for which Play Integrity is enabled.
 */
package com.pelvinix.ixradex.config.setting.bean.module

import entity.MediaEntityBase

class PlayIntegrityConfig : MediaEntityBase() {

    /**
     * 开启了 playIntegrity 的请求地址
     */
    var enabledApiList: List<String>? = null
}
