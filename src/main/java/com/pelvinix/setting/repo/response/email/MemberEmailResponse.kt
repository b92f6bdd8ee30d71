package com.pelvinix.setting.repo.response.email

import androidx.annotation.Keep

/**
 * The email bound to the member's account, as the account API returns it.
 */
@Keep
class MemberEmailResponse {
    var email: String? = null
}
