/*
 * Declares a single suspending check for whether a chat ticket tab exists.
 */
package app.products.repo

interface ConsumeTabRepo {

    suspend fun hasChatTab(): Boolean
}
