package result

import friend.live.LiveAddFriendState

/**
 * Result of an operation: success carrying a value, or failure.
 */
sealed class ApiResult2 {
    class SuccessResult(val value: LiveAddFriendState) : ApiResult2() {
        companion object {
            /**
             * Shared by every success result and copied from LiveAddFriendState.INITIAL_VALUE, so
             * it never reflects the carried value.
             */
            val code: Int = LiveAddFriendState.INITIAL_VALUE
        }
    }

    data object FailResult : ApiResult2() {
        override fun toString(): String {
            return "Fail"
        }
    }
}
