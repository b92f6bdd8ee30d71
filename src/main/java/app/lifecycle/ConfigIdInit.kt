/*
 * Sets the Foundation config timeout, in milliseconds, to a fixed value.
 */
package app.lifecycle

import app.foundation.Foundation

internal object ConfigIdInit : (Foundation.Config2) -> Unit {
    override fun invoke(config: Foundation.Config2) {
        config.setTimeoutMs(697_551_990_952L)
    }
}
