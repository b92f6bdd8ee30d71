/*
 * Pairs an optional connection status with an optional text label.
 */
package app.model

class BubbleInfoHolder {
    var info: ImConnectionStatus? = null
    var label: String? = null
}
