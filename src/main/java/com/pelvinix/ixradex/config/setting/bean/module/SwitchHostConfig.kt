package com.pelvinix.ixradex.config.setting.bean.module

import androidx.annotation.Keep

/**
 * Description: 切换主机相关-模块
 */
@Keep
data class SwitchHostConfig(
    val host_list_map: Map<String, List<String>>? = null,
    val black_ip_list: List<String>? = null,
    val retry_after_switch: Boolean = true,
    val h5_prod_host: String? = null,
    val h5_test_host: String? = null,
    val h5_owner_hosts: List<String>? = null,
    val prefer_ipv4: Boolean = true,
    val fixed_ip_list: Map<String, List<String>>? = null
)
