/*
 * Entrance display data with title, icon, background, count, schema and an optional gift list;
 * collection state comes from collectType.
 */
package app.ui.model2

import com.obrovan.data.member_info.bean.WeldaNexGiftBean

// 荣耀墙 - 入口展示数据
data class WeldaNexEntranceUi(
    val iconResId: Int = 0,
    val title: String? = null,
    val bgResId: Int = 0,
    val count: Int = 0,
    val schema: String? = null,
    val collectType: Int = 0,
    val giftList: List<WeldaNexGiftBean>? = null
) {
    /**
     * True only when collectType equals 5, so the default 0 reads as not collected.
     */
    val isCollected: Boolean
        get() = collectType == 5
}
