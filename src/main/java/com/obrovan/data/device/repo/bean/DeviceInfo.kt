package com.obrovan.data.device.repo.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.obrovan.core.permission.permissions.PermissionState

/** The device report sent to device/v1/update. */
@Keep
data class DeviceInfo(
    @SerializedName("device_id") val deviceId: String?,
    @SerializedName("code_tag") val codeTag: String,
    val brand: String,
    val resolution: String,
    @SerializedName("android_id") val androidId: String,
    @SerializedName("imei_code") val imeiCode: String,
    @SerializedName("anonymous_id") val anonymousId: String?,
    @SerializedName("ad_id") val adId: String?,
    val permissions: List<PermissionState>
)
