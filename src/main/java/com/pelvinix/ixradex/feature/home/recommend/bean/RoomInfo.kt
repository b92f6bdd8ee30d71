package com.pelvinix.ixradex.feature.home.recommend.bean

import androidx.annotation.Keep

/**
 * Every parameter has a default, so a no-argument constructor exists for deserialization.
 */
@Keep
data class RoomInfo(
   val mode:Int = 0,//房间模式： 00视频房 1为语音房
   val name:String? = null,//房间名
   val live_type:String? = null,//直播类型
   val icon_url:String? = null,//直播icon
   val h5_url:String?=null,//activity_url
   val button_content:String?=null,//按钮内容
   val live_permission:Int=0,//是否允许进入直播检查 0无限制 1检查权限
    )
