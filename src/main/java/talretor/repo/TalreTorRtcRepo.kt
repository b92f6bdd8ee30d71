package talretor.repo

import kotlinx.coroutines.flow.Flow
import app.talretor.TalreTorGameSpeakState

/**
 * 猜拳游戏 RTC 接口。
 */
interface TalreTorRtcRepo {

    /**
     * 加入语音频道。
     *
     * @param channelId   频道 ID。
     * @param accessToken 音频密钥。
     * @param autoSpeak   为 true 且未开启音频场景切换时以观众身份加入。
     * @param autoRetry   是否自动重试，加入结果非 0 时会尝试重新加入频道。
     * @param source      调用来源。
     */
    suspend fun joinChannel(
            channelId: String?,
            accessToken: String?,
            autoSpeak: Boolean = false,
            autoRetry: Boolean = false,
            source: String? = ""
    )

    /**
     * 主动退出语音频道。
     */
    fun leaveChannel()

    /**
     * 订阅麦位说话状态变化。
     */
    fun getVolumeEvents(): Flow<TalreTorGameSpeakState>
}
