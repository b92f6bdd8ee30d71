package com.obrovan.core.liveroom.repo.bean

/** A control message that no handler takes: unknown, unparsable or not meant for this room. */
class OtherControlMsg : AbsControlMsg(Type.OTHER)
