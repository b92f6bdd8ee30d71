package risk

import risk.RiskDataSource

/**
 * Risk data provider implementation.
 * Chinese: 风控数据提供器实现。
 */
class RiskDataProvider : RiskDataSource {
    /**
     * Return whether risk feature is enabled.
     * 是否开启风控
     */
    override fun isEnabled(): Boolean {
        // Both methods read the RiskManager singleton, so every provider instance shares one
        // state.
        return RiskManager.isEnabled()
    }

    /**
     * Return serialized risk data.
     * 返回风控数据
     */
    override fun getRiskData(): String {
        return RiskManager.getRiskData()
    }
}
