package app.state4

/**
 * Plain mutable counters; every field starts at zero until something assigns it.
 */
class SeatCounters {
    var audioLevel: Int = 0      // 用户音量大小
    var seatCount: Int = 0       // 游客的麦位
    var pageCount: Int = 0       // 游客的分页
    var rank: Int = 0            // 游客在排行榜上的名次
}
