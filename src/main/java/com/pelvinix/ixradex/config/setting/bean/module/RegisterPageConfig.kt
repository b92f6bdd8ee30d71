/*
 * Registration page settings: gender icons, login entries and region options. androidLoginButtons
 * drops entries whose platform equals "ios" ignoring case, and keeps entries with a null platform.
 */
package com.pelvinix.ixradex.config.setting.bean.module

import entity.MediaEntityBase

class RegisterPageConfig : MediaEntityBase() {

    // 注册页面性别头像配置
    var sex_icon_config: List<SexIconConfig>? = null
    var login_entry_config: List<LoginEntryConfig>? = null

    // 去掉 ios 平台的登录入口
    fun androidLoginButtons(): List<LoginEntryConfig>? =
        login_entry_config?.filter { !"ios".equals(it.platform, true) }

    var region_config: List<RegisterRegionConfig>? = null
}
