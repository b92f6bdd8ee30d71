package app.message.bean

import android.graphics.drawable.GradientDrawable

/**
 * @param leftResId res/drawable 下的图片
 * @param resUrl 网络图片
 */
data class MemberTag(
    val bgDrawable: GradientDrawable? = null,
    val leftResId: Int = 0,
    val resUrl: String? = null,
    val medalId: String? = null,
    val schema: String? = null
)
