/*
 * Declares the Retrofit endpoints for moments: paged feeds and comment lists, likes and deletes,
 * posting comments and publishing. Reads return RxJava Observables wrapping the raw Retrofit
 * Response, so callers see the HTTP status as well as the ResponseWrapper body, while actions
 * return the project's ApiCall type. Paging sends the last item's id together with a page value,
 * and the three publish methods share one path but differ in encoding.
 */
package app.moment.api

import com.ixradex.feature.moment.common.bean.Moment
import com.ixradex.feature.moment.display.bean.MomentComment
import com.obrovan.base.network.legacy.bean.ResponseWrapper
import com.obrovan.core.common.api.ApiResult
import io.reactivex.Observable as DataObservable
import network.ApiCall
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import okhttp3.MultipartBody
import okhttp3.RequestBody

interface MomentApi {

    /**
     * A null memberId drops member_id from the query, as Retrofit omits null query values; lastId
     * and page are always sent.
     */
    @GET("moment/v1/detail_list")
    fun getMomentDetailList(
        @Query("member_id") memberId: String?,
        @Query("last_id") lastId: String,
        @Query("page") pageCount: String,
    ): DataObservable<Response<ResponseWrapper<List<Moment>>>>

    @GET("moment/v1/delete")
    fun deleteMoment(
        @Query("moment_id") momentId: String?,
    ): ApiCall<ApiResult>

    /**
     * from defaults to an empty string, which is still sent as an empty from parameter rather than
     * left out.
     */
    @GET("moment/v1/detail")
    fun getMomentDetail(
        @Query("moment_id") momentId: String?,
        @Query("from") from: String = "",
    ): DataObservable<Response<ResponseWrapper<Moment>>>

    /**
     * Like and unlike both answer the Moment inside a ResponseWrapper, while deleteMoment answers
     * only an ApiResult.
     */
    @GET("moment/v1/unlike")
    fun unlikeMoment(
        @Query("moment_id") momentId: String?,
    ): ApiCall<ResponseWrapper<Moment>>

    @GET("moment/v1/like")
    fun likeMoment(
        @Query("moment_id") momentId: String?,
    ): ApiCall<ResponseWrapper<Moment>>

    @GET("moment/v1/unlike/comment")
    fun unlikeComment(
        @Query("comment_id") commentId: String?,
    ): ApiCall<ResponseWrapper<MomentComment>>

    @GET("moment/v1/comment_list")
    fun getCommentList(
        @Query("moment_id") momentId: String?,
        @Query("last_id") lastId: String,
        @Query("page") pageCount: String,
    ): DataObservable<Response<ResponseWrapper<List<MomentComment>>>>

    @GET("moment/v1/like/comment")
    fun likeComment(
        @Query("comment_id") commentId: String?,
    ): ApiCall<ResponseWrapper<MomentComment>>

    @GET("moment/v1/delete/comment")
    fun deleteComment(
        @Query("comment_id") commentId: String?,
    ): ApiCall<ApiResult>

    /**
     * Unlike the other paged calls, page is an Int here, and parentCommentId names the comment
     * whose replies are listed.
     */
    @GET("moment/v1/sub_comment_list")
    fun getSubCommentList(
        @Query("moment_id") momentId: String?,
        @Query("parent_comment_id") parentCommentId: String,
        @Query("last_id") lastId: String,
        @Query("page") pageCount: Int
    ): ApiCall<ResponseWrapper<List<MomentComment>>>

    /**
     * All four fields are non-null Strings sent as a URL-encoded form, so parentId and replyId
     * cannot be omitted, only given values.
     */
    @FormUrlEncoded
    @POST("moment/v1/comment")
    fun postComment(
        @Field("moment_id") momentId: String,
        @Field("parent_id") parentId: String,
        @Field("reply_id") replyId: String,
        @Field("content") content: String
    ): ApiCall<ResponseWrapper<MomentComment>>

    @GET("moment/v1/playground_recom")
    fun getPlaygroundRecommend(
        @Query("last_id") lastId: String,
        @Query("page") pageCount: String,
    ): DataObservable<Response<ResponseWrapper<List<Moment>>>>

    /** Publishing: a text alone as a form, pictures or a video with the text as multipart parts; each answers the new moment. */
    @FormUrlEncoded
    @POST("moment/v1/publish")
    fun publishContent(
        @Field("content") content: String,
        @Field("visibility") visibility: Int,
        @Field("region_code") regionCode: String
    ): ApiCall<Moment>

    /**
     * params travels in the URL query while the other values are body parts; each entry of images
     * becomes its own part, and image_num is sent apart from that list.
     */
    @Multipart
    @POST("moment/v1/publish")
    fun publishImages(
        @Part("content") content: RequestBody,
        @Part("image_num") count: RequestBody,
        @Query("params") params: String,
        @Part images: List<MultipartBody.Part>,
        @Part("visibility") visibility: RequestBody,
        @Part("region_code") regionCode: RequestBody
    ): ApiCall<Moment>

    /**
     * Same layout as publishImages, but with one video part and no count.
     */
    @Multipart
    @POST("moment/v1/publish")
    fun publishVideo(
        @Part("content") content: RequestBody,
        @Query("params") params: String,
        @Part video: MultipartBody.Part,
        @Part("visibility") visibility: RequestBody,
        @Part("region_code") regionCode: RequestBody
    ): ApiCall<Moment>
}
