/*
 * Fills an analytics event map for a failed text send with its source, type "Text" and the
 * response's code, error and message id, each blank when the response or field is missing.
 */
package app.message.repo2

import com.obrovan.data.message.bean.response.MsgResponse
import network.ApiResponse

class TrackTextFailureLambda(private val from: String, private val response: ApiResponse<MsgResponse>?) :
    Function1<HashMap<String, Any>, Unit> {
    override fun invoke(data: HashMap<String, Any>) {
        data["from"] = from
        data["msgType"] = "Text"
        data["code"] = response?.code?.toString() ?: ""
        data["error"] = response?.errorMessage ?: ""
        data["msg_id"] = response?.data?.id ?: ""
    }
}
