package com.obrovan.core.liveroom.repo.bean

/**
 * 剧情房破除人设
 */
class BreakRoleRoomMsg(var liveId:Long = 0,var msg:String? = null,var banPeroid:Long = 30 * 1000L,var imageUrl:String? = null):AbsControlMsg(
    Type.BREAK_ROLE){
}
