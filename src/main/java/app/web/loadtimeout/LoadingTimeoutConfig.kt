/*
 * Holds the timeout durations and on/off switches that LoadingTimeoutMonitor reads when it arms
 * its total-page and progress-stall timers. It also offers named presets.
 */
package app.web.loadtimeout

/**
 * 页面加载超时配置
 *
 * 配置WebView页面加载的超时时间和监控策略
 */
data class LoadingTimeoutConfig(
    /**
     * 页面总加载超时时间（毫秒）
     */
    val pageTimeoutMs: Long = 30000L,  // 30秒

    /**
     * 进度停滞超时时间（毫秒）
     * 进度卡住不动的最大等待时间
     */
    val progressStallTimeoutMs: Long = 15000L,  // 15秒

    /**
     * 是否启用页面总超时监控
     */
    val enablePageTimeout: Boolean = true,

    /**
     * 是否启用进度停滞监控
     */
    val enableProgressStall: Boolean = true,

    /**
     * 超时后是否截屏上报
     */
    val captureScreenshotOnTimeout: Boolean = true
) {
    /**
     * SHORT_TIMEOUT has a shorter page limit than DEFAULT (25 s against 30 s) but a longer stall
     * limit (20 s against 15 s). DISABLED still carries durations, but the monitor checks both
     * flags before launching, so no timer starts.
     */
    companion object {
        /**
         * 默认配置
         */
        val DEFAULT = LoadingTimeoutConfig()

        /**
         * 短页面超时配置
         */
        val SHORT_TIMEOUT = LoadingTimeoutConfig(
            pageTimeoutMs = 25000L,
            progressStallTimeoutMs = 20000L,
            captureScreenshotOnTimeout = true
        )

        /**
         * 长超时配置
         */
        val LONG_TIMEOUT = LoadingTimeoutConfig(
            pageTimeoutMs = 45000L,
            progressStallTimeoutMs = 20000L,
            captureScreenshotOnTimeout = false
        )

        /**
         * 禁用所有监控
         */
        val DISABLED = LoadingTimeoutConfig(
            pageTimeoutMs = 60000L,
            progressStallTimeoutMs = 30000L,
            enablePageTimeout = false,
            enableProgressStall = false,
            captureScreenshotOnTimeout = false
        )
    }
}
