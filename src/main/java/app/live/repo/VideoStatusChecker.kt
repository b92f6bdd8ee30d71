package app.live.repo

/**
 * 视频状态检查器接口
 */
interface VideoStatusChecker {
        /**
         * 设置是否支持检查视频状态
         * @param ob 是否允许检查视频状态
         */
        fun setCheckingEnabled(ob: Boolean)
        /**
         * 启动视频状态检查
         * @param roomId 房间ID
         * @param liveId 直播ID
         * @param mode 直播模式
         */

        fun startVideoStatusCheck(
            roomId: Long,
            liveId: Long,
            mode: Int,
            pos: Int =  60,
            time: Int = 10,
            count: String? = ""
        )
}
