package com.obrovan.core.tallalin.common.callback

import androidx.annotation.Keep

class TallaLinError {

    @Keep
    class GoogleError(
        val responseCode: Int,
        val onPurchasesUpdatedSubResponseCode: Int,
        val debugMessage: String,
    ) {
        companion object {
            /**
             * Shared default instance with zero codes; TallaLinBean uses it when no Google error is
             * supplied.
             */
            val NONE = GoogleError(0, 0, "")
        }
    }
}
