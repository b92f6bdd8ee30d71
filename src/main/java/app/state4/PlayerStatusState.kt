package app.state4

/**
 * Data-class equality compares reason even while isPlaying is true and reason is unused.
 */
data class PlayerStatusState(
    /** 目标玩家的ID */
    val userId: String?,
    /** true 表示开始播放画面，false 表示停止播放画面 */
    val isPlaying: Boolean,
    /** [isPlaying] 为 false 时有效 */
    val reason: Int
)
