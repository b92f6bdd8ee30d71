package app.live.event

/**
 * 成员操作事件
 */
class OperationEvent(val operation: MemberOperation) : LiveEvent()
