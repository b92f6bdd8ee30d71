/*
 * Plain class holding optional image and text strings, without data-class equality.
 */
package com.pelvinix.ixradex.products.repo.bean

import androidx.annotation.Keep

@Keep
class GoldBeanSellerUploadImageResponse(
    val image: String? = null, val text: String? = null
)
