package im.datasource

import com.obrovan.data.message.bean.request.SayHelloRequest
import com.obrovan.data.message.bean.response.MsgResponse
import com.obrovan.data.message.bean.response.SyncMsgResponse
import network.ApiCall
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.QueryMap

/** The server calls of the chat: the message sync, sending, reading and the conversation changes. */
interface SyncApi {
    /** The messages after msg_id, of chat chat_id ("0": every chat), one page a call. */
    @GET("msgs/v1/sync")
    fun syncMsg(@QueryMap(encoded = false) params: Map<String, String?>): ApiCall<SyncMsgResponse>

    /** Sends a message of content_type (Text, Image, Audio) in chat_id; client_send_time is the client's temporary id. */
    @Multipart
    @POST("msgs/v1/send")
    fun sendMessage(
        @Part("chat_id") chatId: RequestBody,
        @Part("receiver_id") receiverId: RequestBody,
        @Part("content_type") contentType: RequestBody,
        @Part("content") content: RequestBody? = null,
        @Part("duration") duration: RequestBody? = null,
        @Part file: MultipartBody.Part? = null,
        @Part("client_send_time") clientSendTime: RequestBody? = null,
        @Part("check_id") checkId: RequestBody? = null,
        @Part("text_answer") textAnswer: RequestBody? = null
    ): ApiCall<MsgResponse>

    @FormUrlEncoded
    @POST("msgs/v1/read")
    fun readMessage(@Field("chat_id") chatId: String, @Field("member_id") memberId: String,
                    @Field("reason") reason: String, @Field("read_at") readAt: String): ApiCall<ReadResult>

    @FormUrlEncoded
    @POST("msgs/v1/recall")
    fun recallMessage(@Field("chat_id") chatId: String, @Field("msg_id") msgId: String): ApiCall<Any>

    @POST("msgs/v1/say_hello")
    fun sayHello(@Body request: SayHelloRequest): ApiCall<ChatResult>

    @FormUrlEncoded
    @POST("msgs/v1/create_chat")
    fun createChat(@Field("from_id") fromId: String, @Field("to_id") toId: String): ApiCall<ChatResult>

    /** Sets the chat on top (access 2) or not (1); the answer is the access now in force. */
    @FormUrlEncoded
    @POST("msgs/v1/chat_access")
    fun setTopConversation(@Field("chat_id") chatId: String, @Field("target_id") targetId: String,
                           @Field("access") access: Int): ApiCall<Int>

    @FormUrlEncoded
    @POST("msgs/v1/delete_chats")
    fun deleteConversations(@Field("chat_ids[]") chatIds: List<String>): ApiCall<Any>

    data class ReadResult(val target_read_at: String? = null)

    data class ChatResult(val conversation_id: String? = null, val conversation_jump_status: Int = 0)
}
