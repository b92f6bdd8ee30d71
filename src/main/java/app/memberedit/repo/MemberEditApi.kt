package app.memberedit.repo

import CE.f_2
import CE.l_2
import CE.o_2
import CE.q_2
import CE.t_2
import CE.u_2
import network.ApiCall

import com.ixradex.member_edit.ui.bean.PerfectInfoResponse
import com.obrovan.data.member_info.bean.MemberBean

import okhttp3.MultipartBody

/**
 * 资料编辑页接口
 */
interface MemberEditApi {
    /**
     * 更新会员信息
     */
    @o_2("/member/v1/edit_info")
    fun updateMemberInfo(@u_2 info: Map<String, @JvmSuppressWildcards Any>): ApiCall<MemberBean>

    /**
     * 获取笔迹编辑页信息
     */
    @f_2("/member/v1/edit_page")
    fun getEditPage(): ApiCall<MemberBean>

    /**
     * 更新语言
     */
    @o_2("/member/v1/edit_info")
    fun updateLanguages(@t_2("language_id_list[]") ids: List<String>): ApiCall<MemberBean>

    /**
     * 更改头像
     */
    @l_2
    @o_2("/member/v1/avatar_upload")
    fun uploadAvatar(@q_2 icon: MultipartBody.Part): ApiCall<MemberBean>

    /**
     * 更新性格
     */
    @o_2("/member/v1/edit_info")
    fun updateCharacters(@t_2("character_id_list[]") ids: List<String>): ApiCall<MemberBean>

    /**
     * 更新爱好
     */
    @o_2("/member/v1/edit_info")
    fun updateHobbies(@t_2("hobby_id_list[]") ids: List<String>): ApiCall<MemberBean>

    /**
     * 完善资料页面
     */
    @f_2("member/v1/profile_add")
    fun addProfile(@t_2("source") source: String?): ApiCall<PerfectInfoResponse>
}
