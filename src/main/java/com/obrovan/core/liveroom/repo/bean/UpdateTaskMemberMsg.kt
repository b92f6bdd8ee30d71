package com.obrovan.core.liveroom.repo.bean

/**
 * 更新主播任务的信息
 */
class UpdateTaskMemberMsg(
) : AbsControlMsg(Type.UPDATE_TASK_MEMBER)
