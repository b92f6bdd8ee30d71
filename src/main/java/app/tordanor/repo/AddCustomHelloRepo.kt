/*
 * Contract for submitting a user's custom greeting and reporting success.
 */
package app.tordanor.repo

interface AddCustomHelloRepo {
    suspend fun addCustomHello(content: String): Boolean
}
