/*
 * Plain holder for a ban notice: message, ban_peroid defaulting to 300000, and popup image.
 */
package com.obrovan.core.rtc.bean

import androidx.annotation.Keep

/**
 * Keeps the class and field names from being removed or renamed by code shrinking.
 */
@Keep
class SuspendInfo {
    /** 封禁的信息 */
    var msg: String? = null

    /** 封禁持续时间 */
    var ban_peroid: Long  = 300000

    /** 封禁弹框的图片 */
    var img_url: String? = null
}
