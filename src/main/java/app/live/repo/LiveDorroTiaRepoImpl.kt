/*
 * Wraps FriendApi with two suspending calls, each waiting on its request through await. The first
 * reports which mic seats in a room are paired by audio and video. The second sends member and
 * target pairs and maps the friend-info reply into a LiveFriendWrapper. The class keeps no state
 * of its own.
 */
package app.live.repo

import app.friend.FriendApi
import app.friend2.FriendRelation
import app.friend2.LiveFriendConnectRelation
import app.friend2.LiveFriendMicBean
import app.friend2.LiveFriendWrapper
import com.obrovan.core.liveroom.repo.datasource.friend.LiveFriendInfoBody
import com.obrovan.core.liveroom.repo.datasource.friend.LiveFriendInfoPair
import com.obrovan.core.liveroom.repo.datasource.friend.LiveFriendRelationReportBean
import com.obrovan.core.liveroom.repo.datasource.friend.LiveFriendRelationReportBody

class LiveDorroTiaRepoImpl(private val datasource: FriendApi) : ChatRoomTagRepo {

    override suspend fun updateRoomTags(
        roomId: Long,
        liveId: Long,
        mode: Int,
        audioWithAudio: List<String>,
        audioWithVideo: List<String>,
        videoWithVideo: List<String>,
    ) {
        // Sends the topic "room_mic_relation" with report type 0 and the three pairing lists; the
        // awaited result is not inspected, so nothing is returned to the caller.
        datasource.reportFriendRelation(LiveFriendRelationReportBody().apply {
            this.report_topic = "room_mic_relation"
            this.report_type = 0
            this.report_value = LiveFriendRelationReportBean().apply {
                this.room_id = roomId
                this.live_id = liveId
                this.mode = mode
                this.audio_with_audio = audioWithAudio
                this.video_with_video = videoWithVideo
                this.audio_with_video = audioWithVideo
            }
        }).await()
    }

    override suspend fun uploadFiles(
        list: List<LiveFriendMicBean>,
        liveId: String
    ): LiveFriendWrapper {
        // An empty input list makes no request and returns the empty wrapper with nextTs 0.
        if (list.isEmpty()) return LiveFriendWrapper(0, emptyList(), emptyList())
        // Only the first element of each member and target pair is sent; the second elements never
        // reach the server.
        val pList = list.map { bean ->
            LiveFriendInfoPair().apply {
                member_id = bean.memberPair.first
                target_id = bean.targetPair.first
            }
        }

        val body = LiveFriendInfoBody().apply {
            relation_pair_list = pList
            live_id = liveId
        }
        val result = datasource.fetchFriendInfo(body).await()
        // A null or unsuccessful reply yields the same empty wrapper as empty input, so callers
        // cannot tell the two cases apart.
        return if (result != null && result.isSuccess) {
            val data = result.data
            // Null member or target ids become empty strings, and the effect ids are passed
            // through unchanged; a missing list maps to an empty one.
            val relations = (data?.friendInfos ?: emptyList()).map { fi ->
                FriendRelation(
                    fi.memberId.orEmpty(),
                    fi.targetId.orEmpty(),
                    fi.videoEffectId,
                    fi.videoMicEffectId,
                    fi.audioEffectId,
                    fi.jalraLorEffectId
                )
            }
            val friendConnectList = (data?.friendConnectInfo ?: emptyList()).map { fci ->
                LiveFriendConnectRelation(
                    fci.memberId.orEmpty(),
                    fci.targetId.orEmpty(),
                    fci.startEffectId,
                    fci.stayStillEffectId
                )
            }
            // nextTs falls back to 0 when the reply carries no data.
            LiveFriendWrapper(data?.nextTs ?: 0, relations, friendConnectList)
        } else {
            LiveFriendWrapper(0, emptyList(), emptyList())
        }
    }
}
