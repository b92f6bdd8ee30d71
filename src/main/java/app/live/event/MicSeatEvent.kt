/*
 * Live event for a mic seat change: index, mic type, member id and a nullable member bean.
 */
package app.live.event

import com.obrovan.data.live.datasource.server.response.RoomMemberBean

class MicSeatEvent(
    val seatIndex: Int,
    val micType: String,
    val memberId: String,
    val roomMember: RoomMemberBean?
) : LiveEvent()
