/*
 * A titled module grouping a nullable list of RoomInfo entries under one live type.
 */
package com.pelvinix.ixradex.feature.home.recommend.bean

import androidx.annotation.Keep

@Keep
data class RoomTypeInfo(
       val name:String? = null,//	模块标题	string
       val live_type:String? = null,//	模块类型/标识符	string
       val children:List<RoomInfo>? = null//包含的直播间列表
     )
