package risk

/**
 * Source of the risk data that payment pages send along; found through ServiceLoader.
 */
interface RiskDataSource {
    fun isEnabled(): Boolean

    fun getRiskData(): String
}
