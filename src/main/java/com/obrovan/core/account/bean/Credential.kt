package com.obrovan.core.account.bean

import androidx.annotation.Keep

/** A logged-in account: the user id, the token that authorises its requests, and the IM token. */
@Keep
data class Credential(
    val uid: String?,
    val authId: String?,
    val im_token: String? = null
) {
    val imToken: String? get() = im_token
}
