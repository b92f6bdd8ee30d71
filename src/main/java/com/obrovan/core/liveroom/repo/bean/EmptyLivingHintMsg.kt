package com.obrovan.core.liveroom.repo.bean

/**
 * 交友房全员长时间不在场弹出确认弹窗控制信息
 */
class EmptyLivingHintMsg(var desc: String?, var countDown: Int = 0, var sceneType: String?, var timeStampSec: Long = 0):
    AbsControlMsg(Type.EMPTY_CHECK_CLOSE_INVITE) {
}
