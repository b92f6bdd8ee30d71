/*
 * Implements a no-value clause from a caller-given identity object and registration;
 * onCancellation defaults to null.
 */
package app.select

import app.select.k_2
import kotlinx.coroutines.selects.SelectInstance

class SelectClause0Impl(
    override val clauseObject: Any,
    override val registration: (clause: Any, select: SelectInstance<*>, param: Any?) -> Unit,
    override val onCancellation: (
        (clause: SelectInstance<*>, param: Any?, internalResult: Any?) -> (Throwable) -> Unit
    )? = null,
) : SelectClause0 {
    /**
     * Not a constructor parameter, so every SelectClause0Impl takes processResult from k_2.c().
     */
    override val processResult: (clause: Any, param: Any?, internalResult: Any?) -> Any? =
        k_2.c()
}
