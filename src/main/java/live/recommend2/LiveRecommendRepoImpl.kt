/*
 * Backs the recommended-live repository with blocking calls to LiveRecommendApi, each run inside a
 * suspend function. Room responses are mapped into ItemWrapper entries, each keyed by the server's
 * recommend key. Each entry turns into a RecommendPersonData through toHomeLiveItem, which hands
 * the member to buildMemberInfo, which in turn builds the label line with buildLabelSpan. Only the
 * room mapping keeps state, and only per item: the RecommendMic is created, filled and returned
 * within one call.
 */
package live.recommend2

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.core.content.ContextCompat
import app.live.recommend.AppDrawables
import app.live.recommend.Logger
import app.text.span2.CenteredDrawableSpan
import com.ixradex.feature.live.roomlist.bean.ActivityBannersInfo
import com.ixradex.feature.live.roomlist.bean.LiveRecommendLabel
import com.ixradex.feature.live.roomlist.bean.LiveRecommendMember
import com.ixradex.feature.live.roomlist.bean.LiveRecommendPerson
import app.storage.AppContextHolder
import live.api.LiveRecommendApi
import live.recommend.RecommendMic
import live.recommend.RecommendPersonData
import util.DensityUtils
import wrapper.ItemWrapper

class LiveRecommendRepoImpl(
    val mApi: LiveRecommendApi
) : LiveRecommendRepo {

    override suspend fun getLiveRecommendPersonRooms(
        tab: String,
        page: Int,
        tags: List<String>?
    ): List<ItemWrapper<RecommendPersonData>>? {
        val response = mApi
            .fetchLiveRecommendPersons(tab, page, tags)
            .execute()
        // A null response, body or lives list yields null rather than an empty list. A missing
        // recommend_key becomes an empty-string key, so several items can share it.
        return response?.body()?.lives?.map {
            val key = it.recommend_key ?: ""
            ItemWrapper(
                key,
                it.toHomeLiveItem()
            )
        }
    }

    override suspend fun getActivityBanners(): List<ActivityBannersInfo>? {
        val response = mApi.fetchActivityBanners().execute(true, false)
        return response?.body()
    }

    override suspend fun checkLivingStatus(uid: Long): Boolean {
        // Non-positive uids skip the network call and count as living.
        if (uid <= 0) {
            return true
        }
        val checkLivingAPI = mApi.fetchLivingStatus(uid)
        val response = checkLivingAPI.execute()
        // A null response counts as not living, the same as an unsuccessful one.
        return response?.isSuccess == true
    }


    private fun LiveRecommendPerson.toHomeLiveItem(): RecommendPersonData {
        // With no member, sex is null, so defaultMale is false.
        val genderInt = member?.sex
        val defaultMale = genderInt == 0

        return RecommendPersonData(
            roomId = this.room_id, // 房间号
            liveId = this.live_id, // liveId
            mode = this.mode, // 视频、语音
            member = buildMemberInfo(this.member, defaultMale), // 麦位信息
            label = this.label, // 标题
            labelStartColor = this.label_color?.start, // 标题渐变色1
            labelEndColor = this.label_color?.end, // 标题渐变色2
            rawData = this, // 接口拉取的原始数据存着
            fireworksStatus = this.fireworks_status,
            isHighPriorityMember = this.is_high_priority_member
        )
    }

    fun buildMemberInfo(
        member: LiveRecommendMember?,
        defaultMale: Boolean
    ): RecommendMic {
        // The default gender stays only when member is null; otherwise it is replaced below by the
        // member's own sex.
        val homeLiveMember = RecommendMic(male = defaultMale)
        member?.let {
            homeLiveMember.id = it.id
            homeLiveMember.nickname = it.nickname
            homeLiveMember.avatarUrl = it.avatar_url
            homeLiveMember.male = it.sex == 0
            // Only mic_audio_status 0 gets the MIC_ON icon; every other status stores resource id
            // 0.
            homeLiveMember.micResId = if (it.mic_audio_status == 0) {
                AppDrawables.MIC_ON
            } else {
                0
            }
            // This uses male after it was overwritten above, so the icon follows the member's sex,
            // where 0 means male.
            homeLiveMember.infoSpan = buildLabelSpan(it.labels, homeLiveMember.male)
            homeLiveMember.micType = it.mic_type
        }
        return homeLiveMember
    }

    /**
     * Returns null for a null or empty list. Otherwise it joins the label values with " · " and
     * reserves one space before the age value for a gender icon. For labels [other "a", age "22"]
     * the text is "a ·  22". Here ageIndex is 4, so the icon covers index 4 to 5.
     */
    fun buildLabelSpan(
        labels: List<LiveRecommendLabel>?,
        isMale: Boolean
    ): Spannable? {
        if (labels.isNullOrEmpty()) {
            return null
        }
        val spannableStringBuilder = SpannableStringBuilder()
        try {
            var ageIndex: Int = -1
            for (index in labels.indices) {
                val label = labels[index]
                if (label.type == "age") {
                    // If several labels have type "age", only the last one's placeholder gets the
                    // icon; earlier ones stay plain spaces.
                    ageIndex = spannableStringBuilder.length
                    spannableStringBuilder.append(" ")
                }
                spannableStringBuilder.append(label.value)
                if (index != labels.size - 1) {
                    spannableStringBuilder.append(" · ")
                }
            }
            if (ageIndex >= 0) {
                val drawableId = if (isMale) {
                    AppDrawables.MALE_ICON
                } else {
                    AppDrawables.FEMALE_ICON
                }
                // A null drawable leaves the placeholder as a plain space.
                ContextCompat.getDrawable(AppContextHolder.context, drawableId)?.let { drawable ->
                    Logger.get().i("LiveRecommendRepoImpl", "splitLabelsInfo :: set span")
                    // Bounds must be set before the span is drawn; the icon is a 12dp square.
                    drawable.setBounds(0, 0, DensityUtils.dp(12), DensityUtils.dp(12))
                    spannableStringBuilder.setSpan(
                        CenteredDrawableSpan(drawable),
                        ageIndex,
                        ageIndex + 1,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
        } catch (e: Exception) {
            // keep whatever text was built so far
        }
        // After an exception, the text built so far is still returned, possibly without the icon
        // span.
        return spannableStringBuilder
    }
}
