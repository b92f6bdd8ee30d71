/*
 * Gives core code the one logger that CoreInitializer creates.
 */
package app.core

import app.logging2.Logger

fun getLogger(): Logger {
    return CoreInitializer.logger
}
