/*
 * Holds the hi and chat button texts for popups, profile cards, recent visitors, home, and the
 * moment list and detail screens. Each screen has one hi and one chat ButtonTextConfigBean, and
 * each defaults to null. Each property's AlternateName annotation gives its snake_case key.
 */
package com.pelvinix.ixradex.config.setting.bean.translation

import serialization.AlternateName
import androidx.annotation.Keep
import com.pelvinix.ixradex.config.setting.bean.member.ButtonTextConfigBean

@Keep
class TranslationConfigBean {
    /**
     * popup文字配置
     */
    @AlternateName("popup_hi_button")
    var popupHiButton: ButtonTextConfigBean? = null
    /**
     * The chat button of the popup pair. The same hi-then-chat pattern repeats for each screen
     * below.
     */
    @AlternateName("popup_chat_button")
    var popupChatButton: ButtonTextConfigBean? = null


    /**
     * 用户卡片文字配置
     */
    @AlternateName("profile_hi_button")
    var profileHiButton: ButtonTextConfigBean? = null
    @AlternateName("profile_chat_button")
    var profileChatButton: ButtonTextConfigBean? = null


    /**
     * 最近访问文字配置
     */
    @AlternateName("recent_visitor_hi_button")
    var recentVisitorHiButton: ButtonTextConfigBean? = null
    @AlternateName("recent_visitor_chat_button")
    var recentVisitorChatButton: ButtonTextConfigBean? = null


    /**
     * 首页文字配置
     */

    @AlternateName("home_hi_button")
    var homeHiButton: ButtonTextConfigBean? = null
    @AlternateName("home_chat_button")
    var homeChatButton: ButtonTextConfigBean? = null


    /**
     *
     * 首页图文话题列表的打招呼按钮
     */

    @AlternateName("moment_list_hi_button")
    var momentListHiButton: ButtonTextConfigBean? = null
    /**
     * The moment list and moment detail pairs differ only in key prefix, moment_list versus
     * moment_detail.
     */
    @AlternateName("moment_list_chat_button")
    var momentListChatButton: ButtonTextConfigBean? = null

    /**
     *
     * 首页图文话题详情的打招呼按钮
     */

    @AlternateName("moment_detail_hi_button")
    var momentDetailHiButton: ButtonTextConfigBean? = null
    @AlternateName("moment_detail_chat_button")
    var momentDetailChatButton: ButtonTextConfigBean? = null
}
