/*
 * Fetches the live-permission payload from FootPrintDataSource and turns it into a LivePermission
 * and, when the user holds any of four room modes, a CreateRoomDialogData list. Both results are
 * published through two state flows that start as null and only change when getLiveRoomPermission
 * runs. Analytics role and property values are written during the same pass. The getters hand out
 * the backing flows themselves, so callers observe them and can also emit into them.
 */
package chat.footprint.repo

import chat.footprint.datasource.FootPrintDataSource
import com.pelvinix.ixradex.feature.home.recommend.bean.CreateRoomDialogData
import com.pelvinix.ixradex.feature.home.recommend.bean.CreateRoomInfo
import com.pelvinix.ixradex.feature.home.recommend.bean.LivePermission
import room.RoomType
import kotlinx.coroutines.flow.MutableStateFlow
import analytics.Analytics
import app.logging2.LoggerFacade

class HomeRepoImpl(
    private val api: FootPrintDataSource,
) : HomeRepo {

    private val tag = HomeRepoImpl::class.java.simpleName

    private val _livePermissionFlow = MutableStateFlow<LivePermission?>(null)
    private val _createRoomDialogFlow = MutableStateFlow<CreateRoomDialogData?>(null)

    override suspend fun getLiveRoomPermission() {

        val response = api.getLivePermissions().await()
        val data = response?.body()

        // Only an exact 1 counts as available, so a null response gives false together with a null
        // jump URL.
        val isMatchMakingAvailable = data?.matchmakers_btn == 1
        val matchMakingJumpUrl = data?.matchmakers_btn_url

        // 仅当播主
        val hasRoom1 = data?.room_list?.any { roomTypeInfo ->
            roomTypeInfo.children?.any { childrenInfo ->
                childrenInfo.mode == RoomType.LIVE_ROOM.value() ||
                        childrenInfo.mode == RoomType.RELATION_ROOM.value() ||
                        childrenInfo.mode == RoomType.MATCHMAKING_ROOM.value() ||
                        childrenInfo.mode == RoomType.ANGEL_7_ROOM.value()
            } == true
        } == true

        // Emitted before the null check below, so a missing body still publishes
        // LivePermission(false, null, false).
        _livePermissionFlow.emit(LivePermission(isMatchMakingAvailable, matchMakingJumpUrl, hasRoom1))


        Analytics.tracker().setMemberRole("presenter")
        Analytics.putProperty(
            "presenter",
            hasRoom1.toString()
        )
        Analytics.putUserProperty(
            "presenter",
            hasRoom1.toString()
        )
        // Leaving here keeps the dialog flow at whatever value it held before, null on the first
        // call.
        if (!hasRoom1 || data == null) {
            return
        }
        // Entries build up across all groups, and the emit sits in the outer loop, so it fires
        // once per group with the list so far: groups of 2 and 1 children emit after 2 and then
        // after 3 entries, all sharing this one list.
        val dataList = mutableListOf<CreateRoomInfo>()
        // 播主有权限，需要分析各房间权限
        data.room_list?.forEach { roomList ->
            roomList.children?.forEach { childrenInfo ->

                val hasPermission = childrenInfo.live_permission == 1

                dataList.add(
                    CreateRoomInfo(
                        name = (childrenInfo.name),
                        iconUrl = (childrenInfo.icon_url),
                        mode = (childrenInfo.mode),
                        hasPermission = hasPermission,
                        h5Url = (childrenInfo.h5_url),
                        buttonContent = (childrenInfo.button_content)
                    )
                )

                LoggerFacade.logVerbose(
                    tag, "${childrenInfo.name}, mode:" + childrenInfo.mode + " : hasPermission is: " + hasPermission)

                // Called once for each permitted child, in loop order.
                if(hasPermission) {
                    Analytics.tracker().setMemberRole("video_mode_" + childrenInfo.mode)
                }

                // Written for every child whatever its permission, keyed by mode, for example mode
                // 3 gives "video_mode_3" with "true" or "false".
                Analytics.putProperty(
                    "video_mode_" + childrenInfo.mode,
                    hasPermission.toString()
                )
                Analytics.putUserProperty(
                    "video_mode_" + childrenInfo.mode,
                    hasPermission.toString()
                )

            }

            _createRoomDialogFlow.emit(CreateRoomDialogData(dataList))
        }
    }

    override fun getLivePermissionFlow(): MutableStateFlow<LivePermission?> {
        return _livePermissionFlow
    }

    override fun getCreateRoomDialogFlow(): MutableStateFlow<CreateRoomDialogData?> {
        return _createRoomDialogFlow
    }
}
