/*
 * Custom-type chat message with content items, a left icon and right image plus click callbacks,
 * an event name, a member filter list and a display time defaulting to 3000.
 */
package com.obrovan.core.liveroom.repo.bean

class BottomFloatChatMsg(
    var contentList: List<Any>? = null,//leftIcon 右边待显示文案
    var leftIcon: String? = null,//左边展示的图标
    var displayTime: Long = 3000L,//展示时间
    var rightImageUrl: String? = null,//右边跳转的图标
    var onLeftClick: ((Any) -> Unit?)? = null,//左边icon 点击事件回调
    var onClick: ((Any) -> Unit?)? = null,//右边跳转按钮的回调
    var eventName: String? = null,
    var filterMemberList:List<String>? = null
) : AbsChatRoomMsg(Type.CUSTOM)
