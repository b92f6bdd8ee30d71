package app.friend2

/**
 * Unlike the connect relation, order matters here: memberPair initiates and targetPair receives.
 */
data class LiveFriendMicBean(
    val audio: Boolean,
    //这两个userId 和 headerMicId有顺序 第一个是发动者 第二个接收者
    //headerMicId指userId在麦序的位置
    //audio true: 开启音频麻花藤特效 false： 开启视频麻花藤特效
    val memberPair: Pair<String, Int>,
    val targetPair: Pair<String, Int>
)
