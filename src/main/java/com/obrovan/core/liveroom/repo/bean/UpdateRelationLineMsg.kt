package com.obrovan.core.liveroom.repo.bean

/**
 *     "apply_type": 1,
"memberId": uid,
"targetId": "uuid"
 */
class UpdateRelationLineMsg(
    // 0，加好友成功 1，请求加好友
    var apply_type: Int = 0,

    var memberId: String? = null,

    var targetId: String? = null,

    ) : AbsControlMsg(Type.VIDEO_ROOM_RELATION_APPLY)
