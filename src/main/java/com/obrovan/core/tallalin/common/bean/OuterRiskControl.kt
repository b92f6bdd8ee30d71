/*
 * Immutable risk-control payload: black box and behavior token are required, provider defaults to
 * "TD", code tag to empty and initialized to false.
 */
package com.obrovan.core.tallalin.common.bean

import serialization.AlternateName

import androidx.annotation.Keep

@Keep
data class OuterRiskControl(
    @AlternateName("black_box") val blackBox: String,
    @AlternateName("behavior_token") val behaviorToken: String,
    @AlternateName("provider") val provider : String = "TD",
    @AlternateName("code_tag") val codeTag : String = "",
    @AlternateName("initialized") val initialized : Boolean = false
)
