/*
 * Represents the outcome of parsing a setting: either the raw text with its parsed bean, or an
 * error message.
 */
package config.setting.state

import com.pelvinix.ixradex.config.setting.bean.SettingBean

sealed class SettingParseResult {
    class ParsedResult(
        val raw: String,
        val bean: SettingBean
    ) : SettingParseResult()

    class ErrorResult(val error: String) : SettingParseResult()
}
