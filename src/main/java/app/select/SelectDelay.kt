/*
 * Adds a clause that ends after timeMillis and then runs block, built from a fresh
 * SelectDelayClause each call.
 */
package app.select

fun <R> SelectBuilder<R>.selectDelay(
    timeMillis: Long,
    block: suspend () -> R
) = selectClause(SelectDelayClause(timeMillis).createClause(), block)
