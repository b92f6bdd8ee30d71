/*
 * Represents the settings UI state: either empty, or loaded bean data with its timestamp.
 */
package config.setting.state

import com.pelvinix.ixradex.config.setting.bean.SettingBean

sealed class SettingUiState {
    object EmptyState : SettingUiState()

    class LoadedState(
        val data: SettingBean,
        val timestamp: Long
    ) : SettingUiState()
}
