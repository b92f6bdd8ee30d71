package com.pelvinix.ixradex.products.repo.bean

import androidx.annotation.Keep

/**
 * 道具商店商品实体
 *
 * @property product_id 商品id
 * @property name 名称
 * @property icon 图标
 * @property price 价格
 * @property expire_day 过期天数
 * @property expire_unit 过期单位
 * @property resource_id 资源id
 * @property effect 特效：如果没有特效，则为空
 * @property tag 标签
 * @property unit 可选返回：1 钻石购买  （如果没有值，默认：0 金币购买）
 * @property send_bg_url 赠送弹窗背景图片：可选返回
 * @property max 最大购买数量； 不传默认无限制    可选返回
 * @property type 道具类型
 * @property switch 是否支持开关：0 不支持； 1：支持
 */
@Keep
data class DecorationStoreInfo(
    val product_id: Int = 0,
    val name: String? = null,
    val icon: String? = null,
    val price: Int = 0,
    val expire_day: Int = 0,
    val expire_unit: String? = null,
    val resource_id: Int = 0,
    val effect: DecorationEffectBean? = null,
    val tag: DecorationStoreTag? = null,
    val unit: Int = 0,
    val send_bg_url: String? = null,
    val max: Int = 0,
    val type: Int = 0,
    val switch: Int = 0,
) {
    /**
     * Only unit 1 means a diamond purchase; 0, the default, and any other value count as a
     * gold-coin purchase.
     */
    val isDiamond: Boolean
        get() = unit == 1
}
