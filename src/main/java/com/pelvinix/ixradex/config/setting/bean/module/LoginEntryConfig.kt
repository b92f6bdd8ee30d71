package com.pelvinix.ixradex.config.setting.bean.module

import entity.MediaEntityBase

/**
 * 登录项配置
 */
class LoginEntryConfig : MediaEntityBase() {

    /**
     * 方式： google/facebook/talkdash /verify_phone / lineapp / register / visitor / hk
     */
    var key: String? = null

    /**
     * 客户端： ios / android/basic
     */
    var platform: String? = null

    /**
     * 展示方式： 默认固定置灰：0 / 后台按状态展示：1
     */
    var show_type: Int = 0

    /**
     * 云控开关状态： 0 选中 / 1：未选中 / 2：隐藏 / 3 置灰
     */
    var status: Int = 0

    /**
     * 当存在关联文本，固定按 key=en 为默认值
     */
    var text: Map<String, String?>? = null
}
