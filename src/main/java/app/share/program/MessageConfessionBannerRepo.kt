package app.share.program

import message.confession.ConfessionBannerState

interface MessageConfessionBannerRepo {
    suspend fun pullConfessionBanner(): ConfessionBannerState
}
