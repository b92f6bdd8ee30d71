/*
 * Keeps process-wide media settings and one result listener. initialize runs its builder block
 * against the current Config only on the first call, while applyConfig and setConfig can change
 * settings at any time and each logs the resulting config. Image load results pass through
 * dispatchResult to whichever listener setCallback last stored, and they are dropped while none is
 * set.
 */
package media

import app.listener.RecomEventListener
import imageload.ImageLoadResult
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Dns
import okhttp3.Interceptor

object MediaManager {
    private val tag = MediaManager::class.java.simpleName
    private val initialized = AtomicBoolean(false)
    private var callback: RecomEventListener? = null
    private var config: Config = Config()

    fun initialize(init: Config.() -> Unit) {
        // getAndSet flips the flag atomically, so only the first caller proceeds and later blocks
        // are ignored. The flag is set before the block runs, so a block that throws is not
        // retried by a later initialize.
        if (initialized.getAndSet(true)) {
            return
        }
        applyConfig(init)
        MediaLogProvider.getLogger().i(tag, "initialize ::")
    }

    /**
     * Returns the live instance, so changes made through it take effect without calling setConfig.
     */
    fun getConfig() = config

    @JvmStatic
    fun setConfig(config: Config) {
        MediaLogProvider.getLogger().i(tag, "setConfig :: config = $config")
        this.config = config
    }

    fun applyConfig(init: Config.() -> Unit) {
        // apply mutates the current Config in place and returns that same instance, which
        // setConfig then stores again and logs.
        setConfig(config.apply(init))
    }

    fun setCallback(callback: RecomEventListener) {
        this.callback = callback
    }

    fun dispatchResult(result: ImageLoadResult) {
        // Does nothing while no listener has been set.
        callback?.onEvent(result)
    }

    /**
     * 初始化配置
     *
     * @param debug 是否开启debug
     * @param circleEnable 是否开启圆形支持
     * @param fetcherAsync 是否异步处理请求数据
     * @param ossOptions oss相关配置
     * @param dns OkHttp Dns实现类
     * @param interceptors 请求拦截器
     */
    data class Config(
        private var debug: Boolean = false,
        private var circleEnable: Boolean = false,
        private var fetcherAsync: Boolean = true,
        private var ossOptions: OssOptions = OssOptions(),
        private var dns: Dns? = null,
        private var interceptors: List<Interceptor>? = null,
    ) {
        fun isDebug() = debug
        fun isCircleEnable() = circleEnable
        fun getOssOptions() = ossOptions
        fun isFetcherAsync() = fetcherAsync
        fun getDns() = dns
        fun getInterceptors() = interceptors

        fun setDebug(debug: Boolean) {
            this.debug = debug
        }

        fun setFetcherAsync(fetcherAsync: Boolean) {
            this.fetcherAsync = fetcherAsync
        }

        fun setDns(dns: Dns?) {
            this.dns = dns
        }

        fun setInterceptors(interceptors: List<Interceptor>?) {
            this.interceptors = interceptors
        }
    }

    /**
     * After construction, only the transcode format can be changed, and the other three fields
     * keep their constructor values.
     */
    data class OssOptions(
        private var extraParams: List<String> = emptyList(),
        private var transcodeImageFormat: String = "",
        private var keepVideoSnapshotRatio: Boolean = true,
        private var quality: Int = 0,
    ) {
        fun setTranscodeImageFormat(transcodeImageFormat: String) {
            this.transcodeImageFormat = transcodeImageFormat
        }

        fun getTranscodeImageFormat() = transcodeImageFormat
        fun getKeepVideoSnapshotRatio() = keepVideoSnapshotRatio
        fun getQuality() = quality
        fun getExtraParams() = extraParams
    }
}
