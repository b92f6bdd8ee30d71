/*
 * Describes one select clause as an identity object plus callbacks: registration attaches it to a
 * SelectInstance, processResult maps a raw result to the value passed on, and onCancellation, when
 * non-null, builds a Throwable handler.
 */
package app.select

import kotlinx.coroutines.selects.SelectInstance

sealed interface SelectClause {
    val clauseObject: Any
    val registration: (clause: Any, select: SelectInstance<*>, param: Any?) -> Unit
    val onCancellation: (
        (clause: SelectInstance<*>, param: Any?, internalResult: Any?) -> (Throwable) -> Unit
    )?
    val processResult: (clause: Any, param: Any?, internalResult: Any?) -> Any?
}
