/*
 * Declares the backend endpoints the app calls by binding each method to a relative path through
 * its annotation and typing its result with the response bean for that endpoint. Most calls wrap
 * their bean in ResponseBaseBean, while the splash, H5 offline package and tab display calls name
 * their beans directly. Callers get back a wrapped call object and choose when to run it.
 */
package app.api

import CE.a_2
import CE.f_2
import CE.l_2
import CE.o_2
import CE.q_2
import CE.t_2

import Zq.e_2

import com.ixradex.feature.foundation.bean.BannedResponse
import com.ixradex.feature.foundation.bean.RankEntranceBean
import com.pelvinix.ixradex.app.initializers.ApmServiceInitializer
import com.pelvinix.ixradex.main.bean.AppStatusRequestBody
import com.pelvinix.ixradex.splash.bean.SplashAdvertResponse
import com.pelvinix.ixradex.utils.bean.HostConfigResponse
import com.pelvinix.ixradex.utils.bean.WebviewResResponse
import com.obrovan.base.network.legacy.bean.ResponseWrapper as ResponseBaseBean
import com.obrovan.core.common.bubble.MsgBubbleInfoData

import java.util.ArrayList

import okhttp3.MultipartBody

import zE.b_2

interface ApiService {

    // 广告闪屏
    @f_2("activity/v1/splash")
    fun getSplash(): e_2<SplashAdvertResponse>

    // 用户自定义聊天皮肤配置
    @f_2("member/v1/chat_skin")
    fun getChatSkin(): b_2<ResponseBaseBean<ArrayList<MsgBubbleInfoData>>>

    /**
     * The member id travels as the "member_id" parameter through its t_2 annotation, on a path
     * under "unauth".
     */
    @f_2("relation/v1/unauth/risk_member_info")
    fun getRiskMemberInfo(@t_2("member_id") memberId : String): b_2<ResponseBaseBean<BannedResponse>>

    /**
     * The app state is sent as the a_2-annotated body, and the payload is typed Any, so callers
     * read only the wrapper.
     */
    @o_2("live/v1/switch_fore_back")
    fun switchForeBack(@a_2 appStatusRequestBody: AppStatusRequestBody): b_2<ResponseBaseBean<Any>>

    // 获取当前域名
    @f_2("setting/v1/domains")
    fun getDomains(): b_2<ResponseBaseBean<HostConfigResponse>>

    // 获取H5离线包
    @f_2("setting/v1/get_h5_offline_package")
    fun getH5OfflinePackage(): e_2<WebviewResResponse>

    /**
     * Takes a single MultipartBody.Part, so the caller builds the file part, including its name
     * and media type.
     */
    @l_2
    @o_2("data/v1/upload_log")
    fun uploadLog(@q_2 file: MultipartBody.Part,): b_2<ResponseBaseBean<Any?>>

    /**
     * Sends the body type defined by ApmServiceInitializer, so that class and this endpoint share
     * one shape.
     */
    @o_2("ixradex/callback/firebase_app_instance_id")
    fun callbackFirebaseAppInstanceId(@a_2 body: ApmServiceInitializer.FirebaseAppInstanceIdBody): b_2<ResponseBaseBean<Any?>>

    @f_2("activity/v1/tab_display")
    fun getTabDisplay(): e_2<RankEntranceBean>
}
