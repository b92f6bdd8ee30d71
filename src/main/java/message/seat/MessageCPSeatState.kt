/*
 * Models a CP seat that is either empty or shown with lighting, grade detail and fire id. The
 * shown case is a plain class with hand-written value equality, so two instances with equal fields
 * compare and hash as equal.
 */
package message.seat

sealed class MessageCPSeatState {
    object SeatStateEmpty : MessageCPSeatState()
    class SeatStateShow(
        val lighting: Boolean,
        val friendGradeDetail: String?,
        val friendFireId: Int,
    ) : MessageCPSeatState() {
        /**
         * Compares all three fields. The != on friendGradeDetail is null-aware, so two null
         * details count as equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SeatStateShow) return false

            if (lighting != other.lighting) return false
            if (friendGradeDetail != other.friendGradeDetail) return false
            if (friendFireId != other.friendFireId) return false

            return true
        }

        /**
         * Folds the fields together with a multiplier of 31 and maps a null friendGradeDetail to
         * 0, which keeps it consistent with equals.
         */
        override fun hashCode(): Int {
            var result = lighting.hashCode()
            result = 31 * result + (friendGradeDetail?.hashCode() ?: 0)
            result = 31 * result + friendFireId.hashCode()
            return result
        }

        override fun toString(): String {
            return "MessageCPSeatStateShow(lighting=$lighting, friendGradeDetail=$friendGradeDetail, friendFireId=$friendFireId)"
        }
    }
}
