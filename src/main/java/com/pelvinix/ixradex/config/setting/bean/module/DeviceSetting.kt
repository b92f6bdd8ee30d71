/*
 * Sets the device init and token limits; the defaults are one init, 3000 for both waits and 4096
 * for the token length.
 */
package com.pelvinix.ixradex.config.setting.bean.module

import androidx.annotation.Keep

@Keep
class DeviceSetting {
    var max_init_count: Int = 1
    var init_interval: Long = 3000
    var max_token_len: Int = 4096
    var get_token_delay : Long = 3000
}
