/*
 * Keeps an in-memory copy of the settings bean in a state flow that starts empty and is later
 * filled with a loaded bean and its load time. Construction launches a background load that
 * migrates legacy data and then reads the local bean. getAllSetting serves the cached bean or,
 * while the cache is empty, reads the repository synchronously and caches the result.
 * updateSetting refreshes from the repository asynchronously and reports the outcome through its
 * callback. getInt maps a missing remote value to 0.
 */
package app.setting2

import com.pelvinix.ixradex.config.setting.bean.SettingBean
import config.setting.state.SettingParseResult
import config.setting.state.SettingUiState
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import logging.LoggerProvider
import setting.SettingRepository

class SettingServiceImpl(private val repository: SettingRepository) : SettingService {
    // 配置状态管理流
    private val settingState = MutableStateFlow<SettingUiState>(SettingUiState.EmptyState)
    // 日志标签
    private val TAG = SettingServiceImpl::class.java.simpleName
    // 协程作用域
    private val cocoScope = CoroutineScope(CoroutineName("setting-service") + SupervisorJob())

    /**
     * 初始化
     *
     * 迁移旧版本数据并加载本地配置
     */
    init {
        // Migration runs before the read, so the first loaded bean reflects migrated data.
        cocoScope.launch(Dispatchers.Default) {
            // 迁移旧版本数据
            repository.migrateLegacyData()
            // 加载本地配置并更新状态
            settingState.emit(SettingUiState.LoadedState(repository.getSettingBean(), System.currentTimeMillis()))
        }
    }

    /**
     * 获取远程字符串配置
     *
     * @param key 配置键
     * @return 配置值
     */
    override suspend fun getString(key: String): String? = repository.getRemoteString(key)

    /**
     * 获取远程整数配置
     *
     * @param key 配置键
     * @return 配置值
     */
    override suspend fun getInt(key: String): Int = repository.getRemoteInt(key) ?: 0

    /**
     * 获取全部配置
     *
     * 优先使用缓存数据，如果缓存为空则从仓库加载
     *
     * @return 配置对象
     */
    override fun getAllSetting(): SettingBean {
        val cacheState = settingState.value
        val bean: SettingBean
        when (cacheState) {
            // 使用缓存数据
            is SettingUiState.LoadedState -> {
                LoggerProvider.logger.logTrace(TAG, "getAllSetting :: use cache, refreshAt = ${cacheState.timestamp}")
                bean = cacheState.data
            }
            // 从仓库加载数据
            is SettingUiState.EmptyState -> {
                val refreshAt = System.currentTimeMillis()
                // This is a blocking read on the caller's thread. The cache is filled by a
                // launched coroutine, so a call made right after may still see the empty state and
                // read again.
                bean = repository.getSettingBean()  // 直接读取本地数据
                LoggerProvider.logger.v(TAG, "getAllSetting :: read from local, ts = $refreshAt, modules = ${repository.getString("modules")}")
                
                // 更新缓存状态
                cocoScope.launch {
                    // No dispatcher is given here, so this runs on Dispatchers.Default.
                    settingState.emit(SettingUiState.LoadedState(bean, refreshAt))
                }
            }
        }
        return bean
    }

    /**
     * 更新配置
     *
     * 更新成功时刷新缓存状态；失败时回调缓存配置，无缓存则回调空配置
     *
     * @param cb 更新完成后的回调函数
     */
    override fun updateSetting(cb: (SettingBean) -> Unit) {
        cocoScope.launch(Dispatchers.Default) {
            val result = repository.updateSetting()
            // A result that is neither ParsedResult nor ErrorResult falls through both branches,
            // and the callback is never called.
            val conf = result as? SettingParseResult.ParsedResult
            
            // 更新成功
            if (conf != null) {
                val refreshAt = System.currentTimeMillis()
                LoggerProvider.logger.v(TAG, "updateSetting ::  success, refreshAt = $refreshAt")

                // 更新缓存状态
                settingState.emit(SettingUiState.LoadedState(conf.bean, refreshAt))
                // The callback runs on a Dispatchers.Default thread, after the cache has been
                // updated.
                cb(conf.bean)
            }
            // 更新失败
            else if (result is SettingParseResult.ErrorResult) {
                LoggerProvider.logger.e(TAG, "updateSetting ::  error, msg = ${result.error}")

                // 优先返回缓存结果，无缓存时返回空配置
                val res = settingState.value as? SettingUiState.LoadedState
                // Falls back to the last loaded bean, or to a fresh SettingBean when nothing has
                // been loaded yet.
                cb(res?.data ?: SettingBean())
            }
        }
    }
}
