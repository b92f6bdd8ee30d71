/*
 * Loads a medal's image synchronously within a suspend call, asking for a height of 16dp, and
 * returns whatever nullable bitmap the image loader yields.
 */
package com.ixradex.member_detail.ui

import android.graphics.Bitmap
import com.obrovan.core.effect.bean.MedalBean
import app.image.ImageLoader
import util.DensityUtils

public suspend fun loadMedalBitmap(activity: MemberDetailActivity2, bean: MedalBean): Bitmap? {
    val url = bean.url
    val sizePx = DensityUtils.dp2px(16)
    return ImageLoader.loadBitmapUrlSync(
        context = activity,
        url = url,
        height = sizePx,
    )
}
