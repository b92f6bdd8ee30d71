/*
 * Exposes NetworkManager's logger as a top-level value for this package.
 */
package network.core

import app.logging2.Logger

val logger: Logger = NetworkManager.logger
