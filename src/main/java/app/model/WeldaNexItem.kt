package app.model

import com.obrovan.data.member_info.bean.WeldaNexGiftBean

/** One honour wall entrance of a member: its title, count, schema to open, collect type and gifts. */
data class WeldaNexItem(
    val title: String?,
    val count: Int,
    val schema: String?,
    val type: Int,
    val giftList: List<WeldaNexGiftBean>?
)
