package calltype

/** How the current 1v1 call began: placed by this member or answered (LiveMatchOperateType's code), 0 before any. */
object CallTypeManager {
    @Volatile
    private var callType: Int = 0

    fun getCallType(): Int = callType

    fun setCallType(type: Int) {
        callType = type
    }
}
