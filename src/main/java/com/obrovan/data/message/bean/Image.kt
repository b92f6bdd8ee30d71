/*
 * Maps the JSON key content onto imageUrl, alongside an optional image id.
 */
package com.obrovan.data.message.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Image(
    @SerializedName("content")
    val imageUrl: String?,
    val id : String?
)
