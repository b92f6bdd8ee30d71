/*
 * Retrofit paths under member/v1, relative to the client's base URL: one GET for the current
 * state, and POSTs that send the given object as the body. The plain and cash-out auths share
 * FaceAuthBody, and the two Ali verifies share FaceAliVerifyRequestBody and MemberAliFaceAuth.
 */
package com.pelvinix.feature.face.check.api

import com.pelvinix.feature.face.check.bean.FaceAuthBody
import com.pelvinix.feature.face.check.bean.MemberAliFaceAuth
import com.pelvinix.feature.face.check.bean.MemberFaceAuth
import com.pelvinix.feature.face.check.datasource.FaceAliInitResp
import com.pelvinix.feature.face.check.repo.FaceAliInitRequestBody
import com.pelvinix.feature.face.check.repo.FaceAliVerifyRequestBody
import network.ApiCall
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The member's face check: its state, the NetEase result and the Ali transaction. */
interface FaceCheckApi {

    @GET("member/v1/face_auth_info")
    fun getMemberFaceAuth(): ApiCall<MemberFaceAuth>

    /**
     * With ApiCall<Any>, the answer's content is not read into a typed model.
     */
    @POST("member/v1/face_auth")
    fun faceAuth(@Body body: FaceAuthBody): ApiCall<Any>

    @POST("member/v1/cash_out_face_auth")
    fun cashOutAuth(@Body body: FaceAuthBody): ApiCall<Any>

    @POST("member/v1/ali_face_init")
    fun aliInit(@Body body: FaceAliInitRequestBody): ApiCall<FaceAliInitResp>

    @POST("member/v1/ali_face_verify")
    fun aliFaceVerify(@Body body: FaceAliVerifyRequestBody): ApiCall<MemberAliFaceAuth>

    @POST("member/v1/ali_cash_out_verify")
    fun aliCashOutVerify(@Body body: FaceAliVerifyRequestBody): ApiCall<MemberAliFaceAuth>
}
