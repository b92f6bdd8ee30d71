/*
 * Contract for loading the seat state shown for one message, suspending while it fetches.
 */
package message.cpseat

import message.seat.MessageCPSeatState

interface MessageCpSeatDatasource {
    suspend fun getMessageCpSeat(messageId: String): MessageCPSeatState
}
