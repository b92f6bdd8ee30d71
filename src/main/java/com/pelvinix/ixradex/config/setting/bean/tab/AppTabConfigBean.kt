/*
 * Holds tab settings; live_tab_refresh_time defaults to 1.
 */
package com.pelvinix.ixradex.config.setting.bean.tab

import androidx.annotation.Keep

@Keep
class AppTabConfigBean {

    /**
     * 直播，tab 刷新时间
     */
    var live_tab_refresh_time: Int = 1

}
