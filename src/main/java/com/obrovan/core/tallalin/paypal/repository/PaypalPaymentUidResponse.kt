/*
 * Wraps a single email value read from the serialized email field.
 */
package com.obrovan.core.tallalin.paypal.repository

import androidx.annotation.Keep
import serialization.AlternateName

@Keep
data class PaypalPaymentUidResponse(@field:AlternateName("email") val email: String)
