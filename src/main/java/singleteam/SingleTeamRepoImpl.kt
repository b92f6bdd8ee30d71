/*
 * Serves single-party data by pairing the live data source's current room and member with calls to
 * the single-party API, the IM data source and the friend API. Request parameters are rebuilt from
 * the room snapshot on every call, with 0 for a missing mode and an empty string for a missing
 * member id. Joining inspects the response code itself, while the avatar upload and the follow
 * check reduce their results to a Boolean.
 */
package singleteam

import singleteam.config.SingleTeamConfigHolder
import chat.ChatManagerProvider
import app.live.room.RoomMember
import app.swipe.action.RelationType
import com.obrovan.core.common.bean.ExtBean
import com.obrovan.core.liveroom.utils.bean.H5ArgumentBean
import com.obrovan.data.live.bean.LiveRoom
import com.obrovan.core.liveroom.repo.bean.SingleTeamInfo
import im.source.ImDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import live.datasource.LiveDataSource
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import toast.ToastHelper
import message.ChatMessage
import java.io.File

/**
 * 单身团接口数据源
 */
internal class SingleTeamRepoImpl(
    private val dataSource: SingleTeamApi,
    private val imDataSource: ImDataSource,
    private val liveServerDataSource: LiveDataSource,
) : SingleTeamRepo {

    /**
     * Reads the room flow's value at call time, so every call sees the latest snapshot.
     */
    fun getCurrentLiveRoom(): LiveRoom? {
        return liveServerDataSource.liveRoom.value
    }

    override fun getLiveRoomFlow(): StateFlow<LiveRoom?> {
        return liveServerDataSource.liveRoom
    }

    override fun getImStateFlow(): Flow<ChatMessage> {
        return imDataSource.observeEffects()
    }

    override fun getCurrentUser(): RoomMember? {
        return liveServerDataSource.getCurrentMember().value
    }

    override suspend fun getSingleTeamInfo(): SingleTeamInfo? {
        val liveRoom = getLiveRoomFlow().value
        // With no room, Kotlin's nullable toString turns the id into the text "null" rather than
        // failing.
        val roomId = liveRoom?.roomId.toString()
        val liveId = liveRoom?.liveId.toString()
        val mode = liveRoom?.mode ?: 0
        val cupidId = getCurrentUser()?.member?.id ?: ""
        val response = dataSource.getSingleTeamInfo(roomId,liveId,mode,cupidId).await(handleError = false)
        // Returns null when the response or its data is missing; otherwise only the level block is
        // passed back.
        return response?.data?.single_party_level
    }

    override suspend fun joinSingleTeam(extBean: ExtBean?): SingleTeamInfo? {
        val roomId = getCurrentLiveRoom()?.roomId.toString()
        val liveId = getCurrentLiveRoom()?.liveId.toString()
        val mode = getCurrentLiveRoom()?.mode ?: 0
        val cupidId = getCurrentUser()?.member?.id ?: ""
        val ext = extBean?.toMap() ?: mapOf()
        val response = dataSource.joinSingleTeam(roomId,liveId,mode,cupidId,ext).await(onlySuccess = false, handleError = false)
        // Code 0 needs no action; a null response lands in the else branch, where the missing
        // error message means no toast is shown.
        when (response?.code) {
            0 -> {
                // 成功
            }
            // For this code the join goes on in an H5 page, which gets the same room, live, mode
            // and cupid values as the request plus the IM room id.
            500002-> {
                // 打开H5页面
                val url = SingleTeamConfigHolder.h5Url
                val bean = H5ArgumentBean()
                bean.room_id = getCurrentLiveRoom()?.roomId.toString()
                bean.live_id = getCurrentLiveRoom()?.liveId.toString()
                bean.mode = getCurrentLiveRoom()?.mode.toString()
                bean.cupidId = getCurrentUser()?.member?.id ?: ""
                bean.chat_room_id = getCurrentLiveRoom()?.imRoomId.toString()
                SingleTeamConfigHolder.openH5Page(url,bean)
            }
            else -> {
                // 失败
                response?.errorMessage?.let { ToastHelper.showToast(it) }
            }
        }
        // The response's data is returned whatever the code was.
        return response?.data
    }

    /**
     * The callback gets true only when the relation is FOLLOW or FRIEND; a null friend gives
     * false.
     */
    override suspend fun checkFollowStatus(extBean: ExtBean?, callback: (Boolean) -> Unit) {
        val friendApi = ChatManagerProvider.friendApi
        // If friendApi is null, no follow request is made and callback is never called.
        // In the order the relation service takes them: the target, the source, mode, room, live, host, ext.
        friendApi?.follow(
            getCurrentUser()?.member?.id ?: "",
            "live_room",
            getCurrentLiveRoom()?.mode ?: 0,
            getCurrentLiveRoom()?.roomId.toString(),
            getCurrentLiveRoom()?.liveId.toString(),
            getCurrentUser()?.member?.id ?: "",
            extBean
        ) { friend ->
            callback(
                friend?.relationType == RelationType.FOLLOW
                        || friend?.relationType == RelationType.FRIEND
            )
        }
    }

    override suspend fun updateSingleTeamAvatar(file: File): Boolean {
        // 创建 MediaType，表示上传的是一个文件
        val requestFile = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())

        // 创建 MultipartBody.Part，这是 Retrofit 用来表示上传文件的对象
        val body = MultipartBody.Part.createFormData("avatar", file.name, requestFile)

        // 调用 dataSource 的上传方法
        val response = dataSource.uploadSingleTeamAvatar(body).await()
        // Yields false both for a null response and for one that reports failure.
        return response?.isSuccess() == true
    }

    override fun isMemberInRoom(): Boolean {
        // Asks about the self member from the live data source, not the member from
        // getCurrentUser.
        return liveServerDataSource.isMemberOnStage(liveServerDataSource.getSelfMember().member.id)
    }
}
