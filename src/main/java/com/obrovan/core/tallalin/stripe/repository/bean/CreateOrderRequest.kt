/*
 * Request body for creating an order, with each field mapped to a snake_case serialized name such
 * as member_id or pay_method.
 */
package com.obrovan.core.tallalin.stripe.repository.bean

import androidx.annotation.Keep
import serialization.AlternateName

/**
 * paymentId is nullable but has no default, so callers must pass it, even as null.
 * outerRiskControl defaults to null and can be left out. memberId is the only Int and
 * isRememberCard the only Boolean.
 */
@Keep
data class CreateOrderRequest(
    @field:AlternateName("member_id") val memberId: Int,
    @field:AlternateName("product_id") val productId: String,
    @field:AlternateName("pay_method")  val payMethod: String,
    @field:AlternateName("trade_type")  val tradeType: String,
    @field:AlternateName("is_remember_card")  val isRememberCard: Boolean,
    @field:AlternateName("code_tag") val codeTag: String,
    @field:AlternateName("os_type") val osType: String,
    @field:AlternateName("gateway")  val gateway: String,
    @field:AlternateName("scene")  val scene: String,
    @field:AlternateName("nation") val nation: String,
    @field:AlternateName("timezone") val timezone: String,
    @field:AlternateName("payment_id") val paymentId: String?,
    @field:AlternateName("outer_risk_control")  val outerRiskControl: String?=null
)
