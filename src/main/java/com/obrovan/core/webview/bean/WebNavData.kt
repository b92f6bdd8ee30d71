package com.obrovan.core.webview.bean

import entity.MediaEntityBase

/**
 * 动态导航条
 */
class WebNavData : MediaEntityBase() {
    /**
     * title(可选):
     * 导航条标题
     */
    var title: String? = null

    /**
     * titleColor(可选):
     * 标题字体色
     */
    var titleColor: String? = null

    /**
     * bgColor(可选):
     * 顶部导航条背景色
     */
    var bgColor: String? = null

    /**
     * isLeftBack(可选):
     * 是否需要返回按钮 默认true
     */
    var isLeftBack = true

    /**
     * leftIcon(可选):
     * 导航条左侧画图标
     */
    var leftIcon: String? = null

    /**
     * leftIconNormalColor(可选):
     * 导航条左侧画图标 默认状态色
     */
    var leftIconNormalColor: String? = null

    /**
     * leftIconChangeColor(可选):
     * 导航条左侧画图标触发改变状态色
     */
    var leftIconChangeColor: String? = null

    /**
     * leftText(可选):
     * 导航条左侧文字
     */
    var leftText: String? = null

    /**
     * leftTextNormalColor(可选):
     * 导航条左侧文字默认状态色
     */
    var leftTextNormalColor: String? = null

    /**
     * leftTextChangeColor(可选):
     * 导航条左侧文字触发改变状态色
     */
    var leftTextChangeColor: String? = null

    /**
     * leftTextJs(可选):
     * 导航条左侧文字点击js方法名
     */
    var leftTextJs: String? = null

    /**
     * rightIcon(可选):
     * 导航条右侧图标
     */
    var rightIcon: String? = null

    /**
     * rightIconNormalColor(可选):
     * 导航条右侧图标 默认状态色
     */
    var rightIconNormalColor: String? = null

    /**
     * rightIconChangeColor(可选):
     * 导航条右侧图标 触发改变状态色
     */
    var rightIconChangeColor: String? = null

    /**
     * rightText(可选):
     * 导航条右侧文字
     */
    var rightText: String? = null

    /**
     * rightTextNormalColor(可选):
     * 导航条右侧文字默认状态色
     */
    var rightTextNormalColor: String? = null

    /**
     * rightTextChangeColor(可选):
     * 导航条右侧文字触发状态色
     */
    var rightTextChangeColor: String? = null

    /**
     * rightTextJs(可选):
     * 导航条右侧文字点击js方法名
     */
    var rightTextJs: String? = null
}
