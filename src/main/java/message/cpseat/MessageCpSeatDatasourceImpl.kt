/*
 * Fetches a message's seat data through MessageApi and maps it to a MessageCPSeatState. It falls
 * back to the empty state on an unsuccessful response or a missing body.
 */
package message.cpseat

import api.MessageApi
import message.seat.MessageCPSeatState

class MessageCpSeatDatasourceImpl(private val api: MessageApi) :
    MessageCpSeatDatasource {
    override suspend fun getMessageCpSeat(messageId: String): MessageCPSeatState {
        // execute() runs synchronously on the calling thread, so the caller chooses the
        // dispatcher; any exception it throws is not caught here.
        val response = api.getMessageCpSeat(messageId).execute()
        return if (response != null && response.isSuccessful) {
            val data = response.body()
            if (data == null) {
                MessageCPSeatState.SeatStateEmpty
            } else {
                // Any nonzero switchOn shows the seat; lighting is true only when isGray is
                // exactly 0, so isGray 1 gives an unlit seat.
                if (data.switchOn != 0) {
                    MessageCPSeatState.SeatStateShow(
                        lighting = data.isGray == 0,
                        friendGradeDetail = data.friendGradeDetail,
                        friendFireId = data.friendFireId
                    )
                } else {
                    MessageCPSeatState.SeatStateEmpty
                }
            }
        } else {
            MessageCPSeatState.SeatStateEmpty
        }
    }
}
