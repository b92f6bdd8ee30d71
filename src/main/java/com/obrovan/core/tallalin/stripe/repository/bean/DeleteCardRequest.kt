/*
 * Request body with pay method, member ID and payment ID, serialized as pay_method, member_id and
 * payment_id; none may be null.
 */
package com.obrovan.core.tallalin.stripe.repository.bean

import androidx.annotation.Keep
import serialization.AlternateName

@Keep
data class DeleteCardRequest(
    @field:AlternateName("pay_method")  val payMethod: String,
    @field:AlternateName("member_id") val memberId: Int,
    @field:AlternateName("payment_id") val paymentId: String)
