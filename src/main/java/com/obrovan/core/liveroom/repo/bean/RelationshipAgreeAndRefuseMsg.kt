package com.obrovan.core.liveroom.repo.bean

/** The answer (agreed or refused) to a relation apply. */
class RelationshipAgreeAndRefuseMsg(val bean: BestFriendBean) : AbsControlMsg(Type.VIDEO_ROOM_RELATION_FEEDBACK)
