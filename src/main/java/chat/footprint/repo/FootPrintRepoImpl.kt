/*
 * Turns friend-footprint responses from the data source into UI states: a compact floating summary
 * and a recycler list of rows. Both suspend methods await a page-1 request and fall back to a hide
 * or empty state when the result is null or unsuccessful. Otherwise they read the wrapper's friend
 * list and system list. The list path builds friend rows with buildMemberItem and system rows with
 * buildSourceItem. Display strings are resolved against the context returned by AppContextHolder.
 */
package chat.footprint.repo

import android.content.Context
import util.ColorParser
import app.storage.AppContextHolder
import app.gift.cache.GiftResManager
import app.i18n.ResourceHelper
import room.RoomType
import app.main.FootPrintConstants
import app.main.FootPrintStrings
import app.settings.singleteam.SingleTeamConfigProvider
import chat.footprint.FootPrintFloatBean
import chat.footprint.FootPrintFriendRightButton
import chat.footprint.FootPrintListState
import chat.footprint.FootPrintLivingClick
import chat.footprint.FootPrintMemberStatus
import chat.footprint.FootPrintRvState
import chat.footprint.datasource.FootPrintDataSource
import com.pelvinix.ixradex.feature.home.recommend.bean.FriendFootBean

class FootPrintRepoImpl(private val datasource: FootPrintDataSource) : RoomPermissionSource {

    /**
     * Builds the floating summary from page 1 of fetchFriendFoot. It returns Hide on a failed
     * result or when the chosen list is empty. The count falls back to 0 when the wrapper or its
     * friendLiveCount is null.
     */
    override suspend fun fetchLivePermissions(): FootPrintListState {

        val friendFootResult = datasource.fetchFriendFoot(1).await()
        val friendFoot = if (friendFootResult != null && friendFootResult.isSuccess) {
            friendFootResult.data
        } else {
            // Returning from inside the if expression leaves the whole method, so friendFoot is
            // only assigned on success. Its data can still be null, which is why the reads below
            // use safe calls.
            return FootPrintListState.Hide
        }

        val friendList = friendFoot?.list
        val notFriendList = friendFoot?.system_list
        val count = friendFoot?.friendLiveCount ?: 0

        val context = AppContextHolder.getContext()
        // Fall back to the system list when there are no friend footprints
        val (title, list) = if (!friendList.isNullOrEmpty()) {
            ResourceHelper.getStringForContext(context, FootPrintStrings.LIST_TITLE) to friendList
        } else {
            ResourceHelper.getStringForContext(context, FootPrintStrings.EMPTY_TITLE) to notFriendList
        }

        // The fallback list can itself be null or empty; for example, an empty friend list with a
        // null system_list gives Hide.
        if (list.isNullOrEmpty()) {
            return FootPrintListState.Hide
        }

        // Only avatar and nickname are carried into the summary beans; every other field of the
        // footprint is dropped.
        val beans = list.map { footBean ->
            FootPrintFloatBean(
                avatar = footBean.member?.avatar_url,
                nickname = footBean.member?.nickname
            )
        }

        return FootPrintListState.Show(
            list = beans,
            count = count,
            livingText = title
        )
    }

    /**
     * The flag picks the request: false uses fetchFriendFoot and true uses fetchFriendFootLive,
     * both for page 1. Friend rows come first, then the header and the system rows. With 2 friends
     * and 3 system entries, this gives 6 items and hasSystemList true.
     */
    override suspend fun setAutoMatch(isAutoMatchon: Boolean): FootPrintRvState {
        val result = if (!isAutoMatchon) {
            datasource.fetchFriendFoot(1).await()
        } else {
            datasource.fetchFriendFootLive(1).await()
        }

        if (result == null || !result.isSuccess) {
            return FootPrintRvState.Empty
        }

        val items = mutableListOf<FootPrintMemberStatus>()
        val footWrapper = result.data
        val friendList = footWrapper?.list
        val systemList = footWrapper?.system_list

        val context = AppContextHolder.getContext()
        // Stays false unless the header row is added, so the caller can tell whether the list has
        // a system section.
        var hasSystemList = false
        if (!friendList.isNullOrEmpty()) {
            val friendItems = friendList.map { buildMemberItem(context, it) }
            items.addAll(friendItems)
        }
        if (!systemList.isNullOrEmpty()) {
            hasSystemList = true
            // Section header before the system recommendations
            items.add(FootPrintMemberStatus.FootPrintSystemTitleBean)
            val systemItems = systemList.map { buildSourceItem(context, it) }
            items.addAll(systemItems)
        }

        // Only reached with no items when both lists are null or empty, so the result is Empty
        // rather than an empty RvList.
        if (items.isEmpty()) {
            return FootPrintRvState.Empty
        }

        return FootPrintRvState.RvList(items, hasSystemList)
    }

    /**
     * Chooses the right button in priority order. Matchmaking mode comes first, then an active or
     * counting-down mic reward. Otherwise it uses the live status text with the angel icon or the
     * default icon.
     */
    fun buildMemberItem(context: Context, bean: FriendFootBean): FootPrintMemberStatus.FootPrintUserStatus {
        // Takes the id of the first avatar effect with a positive id, or 0 if there is none. For
        // example, ids [0, 5, 7] give 5.
        val miniEffectId = bean.effect?.avatar?.firstOrNull { it.id > 0 }?.id ?: 0
        val singleTeamConfig = SingleTeamConfigProvider.getSingleTeamConfig()
        val singTeamLevel = bean.special_effect?.single_party_level
        // A missing live status or mode becomes 0, and the null-safe mic-reward checks are then
        // false.
        val mode = bean.liveStatus?.mode ?: 0

        val recomRightButton = if (mode == RoomType.MATCHMAKING_ROOM.value) {
            FootPrintFriendRightButton(
                endIndicatorBackgroundRes = FootPrintConstants.BACKGROUND_RES,
                endIndicatorIconRes = FootPrintConstants.MATCHMAKING_ICON,
                friendStatusText = ResourceHelper.getStringForContext(
                    context,
                    FootPrintStrings.MATCHMAKING_TEXT
                )
            )
        } else if (bean.liveStatus?.hasLiveMicRewards() == true || bean.liveStatus?.isLiveMicRewardsCountDown() == true) {
            FootPrintFriendRightButton(
                endIndicatorBackgroundRes = FootPrintConstants.BACKGROUND_RES,
                endIndicatorIconRes = FootPrintConstants.MIC_REWARDS_ICON,
                friendStatusText = if (bean.liveStatus?.hasLiveMicRewards() == true) {
                    ResourceHelper.getStringForContext(
                        context,
                        FootPrintStrings.MIC_REWARDS_TEXT
                    )
                } else {
                    ResourceHelper.getStringForContext(
                        context,
                        FootPrintStrings.MIC_COUNTDOWN_TEXT
                    )
                }
            )
        } else {
            val iconRes = if (mode == RoomType.ANGEL_7_ROOM.value) {
                FootPrintConstants.ANGEL_ICON
            } else {
                FootPrintConstants.DEFAULT_ICON
            }
            FootPrintFriendRightButton(
                endIndicatorBackgroundRes = FootPrintConstants.BACKGROUND_RES,
                endIndicatorIconRes = iconRes,
                friendStatusText = bean.liveStatus?.desc
            )
        }
        // The extra field is a single-team medal only when both the level and the config are
        // present; isLight is true when the level status equals 2.
        return FootPrintMemberStatus.FootPrintUserStatus(
            name = bean.member?.id,
            subtitle = bean.member?.nickname,
            desc = bean.member?.avatar_url,
            count = miniEffectId,
            livingStatusSvga = "live_status_light_blue.svga",
            content = bean.appendSpannableInfo(bean.labels),
            tag = bean.appendHtmlInfo(bean.detailLabels),
            extra = if (singTeamLevel != null && singleTeamConfig != null) singleTeamConfig.getSingleTeamMedal(
                level = singTeamLevel.level,
                bg_id = singTeamLevel.bg_id,
                isLight = singTeamLevel.status == 2
            ) else null,
            // Resolve each medal's image url and keep only medals that have one
            medals = bean.effect?.medals?.mapNotNull { medal ->
                medal.url = GiftResManager.getGiftImageUrl(medal.id.toString())
                // The lambda writes the looked-up url onto the medal object itself and returns it.
                // The filter after it removes medals left with a null or empty url.
                medal
            }?.filter { !it.url.isNullOrEmpty() },
            badge = bean.getListViewTime(),
            rightButton = recomRightButton,
            livingClick = FootPrintLivingClick(
                roomId = bean.liveStatus?.roomId,
                liveId = bean.liveStatus?.liveId,
                mode = bean.liveStatus?.mode,
                source = bean.source,
                recomId = bean.liveStatus?.recomId,
                followWhoId = bean.member?.id
            )
        )
    }

    /**
     * Builds a system-recommendation row. It uses the same first-positive avatar effect id rule as
     * buildMemberItem. A province longer than 12 characters becomes its first 12 plus "...", so a
     * 15-character name shows as 15 characters and a 12-character one stays whole.
     */
    fun buildSourceItem(context: Context, bean: FriendFootBean): FootPrintMemberStatus.FootPrintGradientStatus {
        // Each gradient end is used only when ColorParser.isValid accepts it; otherwise it falls
        // back to a fixed hex color, so one invalid end does not replace the other.
        var gradientFrom = bean.source_color_code?.start
        var gradientTo = bean.source_color_code?.end
        // The male icon needs isMale to be true; false or a missing member gives the female icon.
        return FootPrintMemberStatus.FootPrintGradientStatus(
            id = bean.member?.id,
            subtitle = bean.member?.nickname,
            desc = bean.member?.avatar_url,
            count = bean.effect?.avatar?.firstOrNull { it.id > 0 }?.id ?: 0,
            livingStatusSvga = "live_status_light_blue.svga",
            progress = if (bean.member?.isMale == true) FootPrintConstants.MALE_ICON else FootPrintConstants.FEMALE_ICON,
            badge = bean.member?.age,
            // Long province names are cut to 12 characters
            extra = if ((bean.member?.province?.length ?: 0) > 12) bean.member?.province?.substring(
                0,
                12
            ) + "..." else bean.member?.province,
            icon = bean.source,
            startColor = if (ColorParser.isValid(gradientFrom)) gradientFrom!! else "#73D2E6",
            endColor = if (ColorParser.isValid(gradientTo)) gradientTo!! else "#C04BD7",
            livingClick = FootPrintLivingClick(
                roomId = bean.liveStatus?.roomId,
                liveId = bean.liveStatus?.liveId,
                mode = bean.liveStatus?.mode,
                source = bean.source,
                recomId = bean.liveStatus?.recomId,
                followWhoId = bean.member?.id
            )
        )
    }


}
