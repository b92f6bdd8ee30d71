/*
 * Fetches member honor-hall and medal data through HonorApi and maps each response into beans or
 * UI rows. Each method awaits one API call. getHallList and getHallDetail use the same
 * collect-hall endpoint: the first condenses it into a MemberHonorMedalMemberBean and the second
 * returns the hall as received. getHallSummary flattens owned and remaining medals into one list
 * of HonoraryTitleListUi rows wrapped in an Outcome.
 */
package honor.api

import android.view.View
import app.honor.api.HonorApi
import app.i18n.ResourceHelper
import app.text.StringUtils
import com.pelvinix.ixradex.feature.member.horor.bean.HonoraryTitleInfo
import com.pelvinix.ixradex.feature.member.horor.bean.MemberHonorHall
import app.storage.AppContextHolder
import kotlinx.coroutines.flow.MutableStateFlow
import member.honor.HonoraryTitleListUi
import member.honor.MemberHonorMedalMemberBean
import model.Outcome
import res.StringRes

/**
 * 勋章榜接口 返回数据实现类
 */
class MemberHonorRepoImpl(private val api:HonorApi): MemberHonorHallApi {
    val honoraryTitleFlow = MutableStateFlow<List<HonoraryTitleInfo>>(mutableListOf())
    /**
     * A null memberId is sent as an empty string. A null await result or an unsuccessful response
     * gives null.
     */
    override suspend fun getHallList(memberId: String?, currency: Int, sign: String?): MemberHonorMedalMemberBean? {
        return api.getCollectHallList(
            memberId ?: "", currency, sign).await()?.run {
            if (isSuccess()) {
                val honorHall = data()
                // Keeps only the collect IDs, in list order. With no hall or no list, the array is
                // empty.
                val collectIds = honorHall?.collectList?.map { it.collectId } ?: emptyList()
                MemberHonorMedalMemberBean().apply {
                    this.nickname = honorHall?.member?.nickname
                    this.avatar = honorHall?.member?.avatar
                    this.collectIds = collectIds.toTypedArray()
                    // A missing count defaults to 0.
                    this.currentCount = honorHall?.currentCount?:0
                }
            } else null
        }
    }

    /**
     * Returns Success with the rows, Idle when both medal lists are absent or empty, or Error when
     * the call fails or returns no body.
     */
    override suspend fun getHallSummary(memberId:String?): Outcome  {
        val result = api.getActivityMedals(memberId ?: "").await()
        if (result != null) {
            val ok = result.isOk()
            val resp = result.body()
            if(ok && resp!= null){
                // 类型 1: 已获得的勋章, 2: 分组标题, 3: 其余勋章
                return buildList {
                    // Owned medals become type 1 rows. A missing effect gives id 0.
                    resp.mine_medal_list?.map {HonoraryTitleListUi( it.effect?.id ?: 0,
                    it.effect?.optString("content"), it.desc, 1) }?.also {
                            // Only the last row of each group hides its divider, so three owned
                            // medals show dividers on the first two.
                            list -> list.lastOrNull()?.divideVisibility=View.GONE
                        addAll(list)
                    }
                    resp.rest_medal_list?.map {
                        HonoraryTitleListUi(
                            it.effect?.id ?: 0,
                            it.effect?.optString("content"),
                            it.desc,
                            3
                        )
                    }?.also {
                            list -> list.lastOrNull()?.divideVisibility=View.GONE
                        // The type 2 heading is added only when at least one remaining medal
                        // exists, so an empty rest list adds no title.
                        if(list.isNotEmpty()) {
                            add(
                                HonoraryTitleListUi(
                                    desc = ResourceHelper.getString(
                                        AppContextHolder.context,
                                        StringRes.rest_medal_title
                                    ), type = 2
                                )
                            )
                            addAll(list)
                        }

                    }
                }.takeIf { it.isNotEmpty() }?.let { Outcome.Success(it) } ?: Outcome.Idle
            }
        }
        // Prefers the response message. When it is blank or null, falls back to the error body's
        // message, then to an empty string.
        val error = if (StringUtils.isBlankOrNull(result?.message())) result?.errorBody()?.message else result?.message()
        return Outcome.Error(error ?: "")
    }

    /**
     * Returns the hall unmapped, or null on failure. The authorId is passed straight through, with
     * no null fallback.
     */
    override  suspend fun getHallDetail(authorId: String, from: Int, sign: String?): MemberHonorHall? {
        return api.getCollectHallList(authorId, from, sign).await()?.run {
            if (isSuccess()) data() else null
        }
    }
}
