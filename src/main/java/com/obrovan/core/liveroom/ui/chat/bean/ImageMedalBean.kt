package com.obrovan.core.liveroom.ui.chat.bean

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

/**
 * @Description 代码插入的，或者转化图片的勋章信息
 *
 */
data class ImageMedalBean(val content: String? = null, val drawable: Drawable? = null, val bitmap: Bitmap? = null,
                          val url: String? = null, var onClick: ((Any) -> Unit)? = null, val width:Int = 0, val height: Int = 0, val id: String? = null)
