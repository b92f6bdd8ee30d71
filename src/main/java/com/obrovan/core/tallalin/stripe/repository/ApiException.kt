/*
 * Exception that carries a numeric code alongside the message it passes to Exception.
 */
package com.obrovan.core.tallalin.stripe.repository

class ApiException(
    val code: Int,
    message: String
) : Exception(message)
