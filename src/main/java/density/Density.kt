package density

import util.DensityUtils

/** dp to px, as an extension (`8.dp`, `8.dp()`) and as a function (`dp(8)`). */
val Number.dp: Int get() = DensityUtils.dpToPx(this)

fun Number.dp(): Int = DensityUtils.dpToPx(this)

@JvmName("dpOf")
fun dp(value: Number): Int = DensityUtils.dpToPx(value)

val Number.dpToPx: Int get() = DensityUtils.dpToPx(this)

fun Number.dpToPx(): Int = DensityUtils.dpToPx(this)

@JvmName("dpToPxOf")
fun dpToPx(value: Number): Int = DensityUtils.dpToPx(value)
