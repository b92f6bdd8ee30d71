package com.obrovan.core.liveroom.repo.bean

/** A relation bind to show (invitation or receipt). */
class ShowRelationBindMsg(val bean: BestFriendBean) : AbsControlMsg(Type.VIDEO_ROOM_RELATION_BIND)
