/*
 * Icon media with chat state: any status above 0 shows chat, and exactly 1 also shows say-hello.
 */
package com.ixradex.member_detail.bean

import entity.MediaEntityBase

class MemberIconInfo:MediaEntityBase(){
    var chat_with_status: Int = 0
    var chat_id: String? = null
    fun isShowChat() = chat_with_status>0
    fun isShowSayHello() = chat_with_status==1
}
