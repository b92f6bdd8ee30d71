/*
 * Publishes one shared ThrowableSuppressor, a PlatformCompat, as a static Java field.
 */
package app.util

import app.compat2.PlatformCompat

object SuppressorHolder {
    @JvmField
    val instance: ThrowableSuppressor = PlatformCompat()
}
