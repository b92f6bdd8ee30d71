package com.obrovan.core.uikit.gift.bean

/** A face-tracking gift effect waiting to play for [showTime] ms; [retryCount] counts its download retries. */
class FaceTrack(
    val giftId: Int,
    val giftUUId: String,
    val showTime: Long
) {
    var retryCount: Int = 0
}
