package com.obrovan.core.liveroom.repo.bean

/**
 * 私密房女嘉宾长时间不在场弹出确认弹窗控制信息
 */
class EmptyLivingCheckMsg(var desc: String?, var countDown: Int = 0, var sceneType: String?, var timeStampSec: Long = 0):
    AbsControlMsg(Type.VIDEOROOM_PRIVATE_PRESENTER_EMPTY_PLAY) {
}
