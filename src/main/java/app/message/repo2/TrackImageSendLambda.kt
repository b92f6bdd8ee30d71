/*
 * Fills an analytics event map for an image send: ids, source, type "Image" and the response's
 * outcome fields.
 */
package app.message.repo2

import com.obrovan.data.message.bean.response.MsgResponse
import network.ApiResponse

class TrackImageSendLambda(
    private val conversationId: String,
    private val targetId: String,
    private val from: String,
    private val response: ApiResponse<MsgResponse>?,
) :
    Function1<HashMap<String, Any>, Unit> {
    override fun invoke(data: HashMap<String, Any>) {
        data["conversationId"] = conversationId
        data["targetId"] = targetId
        data["from"] = from
        data["msgType"] = "Image"
        // A null response writes the string "null" here, not "false", since toString is called on
        // a null Boolean.
        data["success"] = response?.isSuccess.toString()
        data["code"] = response?.code?.toString() ?: ""
        data["error"] = response?.errorMessage ?: ""
        data["msg_id"] = response?.data?.id ?: ""
    }
}
