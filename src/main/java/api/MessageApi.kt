package api

import com.pelvinix.ixradex.feature.message.detail.bean.cp.MessageCPSeat
import network.ApiCall
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The chat's CP seat (MessageCpSeatDatasourceImpl). No call for it stands in the tree: the path
 * follows the chat's other relation calls (ChatApi's relation/v1/...).
 */
interface MessageApi {
    @GET("relation/v1/cp_seat")
    fun getMessageCpSeat(@Query("target_id") targetId: String): ApiCall<MessageCPSeat>
}
