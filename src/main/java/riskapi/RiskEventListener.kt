package riskapi

/**
 * Receives the outcome of each risk SDK step, named by its event, with its details.
 */
interface RiskEventListener {
    fun onSuccess(event: String, data: Map<String, String>)

    fun onFailure(event: String, data: Map<String, String>)
}
