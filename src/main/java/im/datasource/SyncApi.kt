package im.datasource

import com.obrovan.data.message.bean.response.SyncMsgResponse
import network.ApiCall
import retrofit2.http.GET
import retrofit2.http.QueryMap

/** The server calls of the message sync. */
interface SyncApi {
    /** The messages after msg_id, of chat chat_id ("0": every chat), one page a call. */
    @GET("msgs/v1/sync")
    fun syncMsg(@QueryMap(encoded = false) params: Map<String, String?>): ApiCall<SyncMsgResponse>
}
