package com.pelvinix.ixradex.products.repo.bean

import androidx.annotation.Keep

/**
 * 道具商店响应实体
 *
 * @property list 商品列表
 * @property desc [list]为空时，显示提示
 */
@Keep
data class DecorationStoreResponse(val list: List<DecorationStoreInfo>? = null, val desc: String? = null)
