package com.obrovan.core.liveroom.repo.bean

/** 成长值变化: each pair key's intimacy score and the total. */
class UpdateLiveRoomIntimacyScoreMsg(val scoreMap: Map<String, Int>?, val totalScore: Int) :
    AbsControlMsg(Type.VIDEO_ROOM_GROWUP_SCORE_CHANGE)
