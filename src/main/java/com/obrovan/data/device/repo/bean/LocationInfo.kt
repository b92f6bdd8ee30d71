package com.obrovan.data.device.repo.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** The location report sent to member/v1/current_report: the current and the last known fix. */
@Keep
data class LocationInfo(
    @SerializedName("device_id") val deviceId: String,
    @SerializedName("current_lat") val currentLat: String,
    @SerializedName("current_lon") val currentLon: String,
    @SerializedName("last_lat") val lastLat: String,
    @SerializedName("last_lon") val lastLon: String
)
