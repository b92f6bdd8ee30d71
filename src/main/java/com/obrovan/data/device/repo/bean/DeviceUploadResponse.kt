package com.obrovan.data.device.repo.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** The answer of device/v1/update: the device id the server keeps for this device. */
@Keep
class DeviceUploadResponse(@SerializedName("device_id") val id: String? = null)
