/*
 * Holds one saved card as five strings: payment id, brand, masked number, expiry text and brand
 * icon.
 */
package com.obrovan.core.tallalin.stripe.repository.bean

import Tj.c_2
import androidx.annotation.Keep

@Keep
data class StripeCardInfo(
    @c_2("payment_id")
    val paymentId: String,
    @c_2("brand")
    val brand: String,
    @c_2("mask_number")
    val maskNumber: String,
    @c_2("expire_time")
    val expiredTime: String,
    @c_2("brand_icon")
    val brandIcon: String,
)
