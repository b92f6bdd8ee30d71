package com.pelvinix.ixradex.products.repo.bean

import androidx.annotation.Keep

/**
 * @property color 文字颜色:十六进制值,可选返回
 * @property bg_url 背景图
 * @property text 钻石的描述，如果是金币，不会返回，可选返回
 */
@Keep
data class DecorationStoreTag(
    val color: String? = null,
    val bg_url: String? = null,
    val text: String? = null,
)
