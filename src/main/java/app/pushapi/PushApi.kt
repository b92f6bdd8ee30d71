package app.pushapi

import network.ApiCall
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The push endpoints: the device's push token for the user, its removal at logout and the report
 * of a push shown, clicked or dismissed.
 */
interface PushApi {
    @FormUrlEncoded
    @POST("push/v1/upload_token")
    fun uploadPushToken(
        @Field("push_token") pushToken: String,
        @Field("push_type") pushType: String,
    ): ApiCall<Any?>

    @FormUrlEncoded
    @POST("push/v1/delete_config")
    fun deletePushConfig(
        @Field("alias") alias: String?,
        @Field("push_token") pushToken: String?,
        @Field("push_type") pushType: String?,
    ): ApiCall<Any?>

    @FormUrlEncoded
    @POST("push/v1/report")
    fun reportPush(
        @Field("push_token") pushToken: String?,
        @Field("push_type") pushType: String?,
        @Field("notification_id") notificationId: String,
        @Field("action") action: String,
        @Field("report_type") reportType: Int,
    ): ApiCall<Any?>
}
