/*
 * Callbacks for risk-report and risk-config outcomes and for a received token; RiskyModule calls
 * onTokenReceived after each upload.
 */
package app.device.risk

interface RiskyListener {

    fun onRiskReport(
        isSuccess: Boolean,
        code: Int,
        message: String,
        umid: String,
        status: Int,
        action: String
    )

    fun onRiskConfig(
        isSuccess: Boolean,
        code: Int,
        riskMainType: Int,
        message: String,
        riskSubType: Int,
        riskLabel: Int,
        riskScore: Int,
        parameter: String
    )

    fun onTokenReceived(token: String)
}
