package app.live.repo

import kotlinx.coroutines.flow.Flow

/**
 * 视频状态仓库接口
 * 提供视频状态管理功能，包括视频状态观察、更新和指标上报
 */
interface VideoStatusRepo {
        /**
         * Each emission of observeVideoStatus pairs a Long with a Boolean; reason in
         * updateVideoStatus may be null.
         */
        fun setVideoEnabled(enabled: Boolean)
        /**
         * 观察视频状态变化
         * @return 返回Pair<Long, Boolean>的Flow
         */
        fun observeVideoStatus(): Flow<Pair<Long,Boolean>>

        /**
         * 更新视频状态
         * @param roomId 房间ID
         * @param liveId 直播ID
         * @param mode 直播模式
         * @param position 视频位置
         * @param status 视频状态
         * @param reason 状态变更原因
         */
        fun updateVideoStatus(
            roomId: Long,
            liveId: Long,
            mode: Int,
            position: Int,
            status: Boolean,
            reason: String?
        )
}
