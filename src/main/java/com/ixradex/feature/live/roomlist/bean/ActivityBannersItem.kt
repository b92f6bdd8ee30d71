/*
 * Pairs an optional banner image URL with an optional H5 page URL.
 */
package com.ixradex.feature.live.roomlist.bean

import androidx.annotation.Keep

@Keep
//房间列表-banner参数
data class ActivityBannersItem(val image_url:String? = null, val h5_url:String? = null)
