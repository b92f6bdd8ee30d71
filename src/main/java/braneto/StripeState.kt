/*
 * Holds the numeric app id that BraneToService.initialize() sets process-wide.
 */
package braneto

object StripeState {
    var appId: Int = 0
}
