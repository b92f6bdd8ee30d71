/*
 * Implements a value-yielding clause in which callers supply all the callbacks, including
 * processResult. onCancellation stays optional and defaults to null.
 */
package app.select

import kotlinx.coroutines.selects.SelectInstance

/**
 * Q is a type marker only: processResult returns Any?, so nothing here checks that the result is a
 * Q.
 */
class SelectClause1Impl<out Q>(
    override val clauseObject: Any,
    override val registration: (
        clause: Any,
        select: SelectInstance<*>,
        param: Any?
    ) -> Unit,
    override val processResult: (clause: Any, param: Any?, internalResult: Any?) -> Any?,
    override val onCancellation: (
        (
        clause: SelectInstance<*>,
        param: Any?,
        internalResult: Any?
    ) -> (Throwable) -> Unit
    )? = null,
) : SelectClause1<Q>
