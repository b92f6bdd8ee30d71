/*
 * Fills an analytics event map for a text send with its source, type "Text" and the message id
 * from the response; success records whether ret is non-null.
 */
package app.message.repo2

import com.obrovan.data.message.bean.response.MsgResponse
import network.ApiResponse

class TrackTextSuccessLambda(private val ret: MsgResponse?, private val from: String, private val response: ApiResponse<MsgResponse>?) :
    Function1<HashMap<String, Any>, Unit> {
    override fun invoke(data: HashMap<String, Any>) {
        data["success"] = (ret != null).toString()
        data["from"] = from
        data["msgType"] = "Text"
        data["msg_id"] = response?.data?.id ?: ""
    }
}
