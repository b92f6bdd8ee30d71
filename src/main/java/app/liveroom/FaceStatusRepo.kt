/*
 * Implements LiveRoomStateSource by passing room observation to the live data source, online-count
 * observation to the RTC engine's volume stream, and face-status reports to the API.
 */
package app.liveroom

import app.live.repo.LiveRoomStateSource
import app.live2.LiveApi
import request.RequestExecutor
import app.rtc.events.RtcEngine2
import com.obrovan.core.liveroom.repo.datasource.server.response.VideoFaceStatusRequestBody
import com.obrovan.data.live.bean.LiveRoom
import live.datasource.LiveDataSource
import YB.L_2
import YB.f_2

class FaceStatusRepo(
    private val mLiveDataSource: LiveDataSource,
    private val mRtcDataSource: RtcEngine2,
    private val mApi: LiveApi
) : LiveRoomStateSource {
    override fun observeLiveRoom(): L_2<LiveRoom?> {
        return mLiveDataSource.liveRoom
    }

    override fun observeOnlineCount(): f_2<Int> {
        return mRtcDataSource.observeVolume()
    }

    override fun reportRoomAction(
        roomId: Long,
        uid: Long,
        faceStatus: Int,
        offlineDuration: Int,
        faceImgUrl: Long,
        onComplete: () -> Unit
    ) {
        val body = VideoFaceStatusRequestBody(roomId, uid, faceStatus, offlineDuration, faceImgUrl)
        // onComplete runs before the request is even sent, so the caller is told the report is
        // done whatever the server answers.
        onComplete()
        // The response block is empty, so nothing here reacts to the report's result.
        RequestExecutor.request(mApi.reportFaceStatus(body), false) {
        }
    }
}
