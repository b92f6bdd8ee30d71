package com.pelvinix.feature.face.check.datasource

import androidx.annotation.Keep
import serialization.AlternateName

/** The Ali face check's transaction, opened by the server for the device's meta info. */
@Keep
data class FaceAliInitResp(
    @AlternateName("transaction_id") val transactionId: String? = null
)
