package com.pelvinix.ixradex.feature.home.recommend.bean

import androidx.annotation.Keep

/**
 * One label of a member card (age, height, city ...): its kind and the text shown.
 */
@Keep
data class LabelBean(
    val type: String? = null,
    val value: String? = null
)
