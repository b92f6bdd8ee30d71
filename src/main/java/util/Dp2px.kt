package util

/** dp to px, as an extension (`8.dp2px`, `8.dp2px()`) and as a function (`dp2px(8)`). */
val Number.dp2px: Int get() = DensityUtils.dpToPx(this)

fun Number.dp2px(): Int = DensityUtils.dpToPx(this)

@JvmName("dp2pxOf")
fun dp2px(value: Number): Int = DensityUtils.dpToPx(value)
