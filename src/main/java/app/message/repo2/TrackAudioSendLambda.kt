/*
 * Fills an analytics event map for an audio send: ids, source, type "Audio", and the response's
 * code, error and message id, each blank when absent.
 */
package app.message.repo2

import com.obrovan.data.message.bean.response.MsgResponse
import network.ApiResponse

class TrackAudioSendLambda(
    private val conversationId: String,
    private val targetId: String,
    private val from: String,
    private val ret: MsgResponse?,
    private val response: ApiResponse<MsgResponse>?,
) :
    Function1<HashMap<String, Any>, Unit> {
    override fun invoke(data: HashMap<String, Any>) {
        data["conversationId"] = conversationId
        data["targetId"] = targetId
        data["from"] = from
        data["msgType"] = "Audio"
        // success depends only on ret being non-null, not on the response's own status.
        data["success"] = (ret != null).toString()
        data["code"] = response?.code?.toString() ?: ""
        data["error"] = response?.errorMessage ?: ""
        data["msg_id"] = response?.data?.id ?: ""
    }
}
