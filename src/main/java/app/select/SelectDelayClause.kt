/*
 * Builds a no-value select clause that waits delayTime milliseconds. createClause wraps this
 * object and its register method in a SelectClause0Impl. On registration, a delay of zero or less
 * calls the select with Unit right away. Otherwise register passes delayTime and a DelayResumeTask
 * to V_2.c(context).l and gives the returned handle to the select. When the task runs, it calls
 * the select with this clause and Unit.
 */
package app.select

import VB.V_2
import kotlinx.coroutines.selects.SelectImplementation
import kotlinx.coroutines.selects.SelectInstance

class SelectDelayClause(private val delayTime: Long) {

    fun createClause(): SelectClause0 {
        return SelectClause0Impl(
            clauseObject = this,
            registration = SelectDelayClause::register as (Any, SelectInstance<*>, Any?) -> Unit,
        )
    }

    // Selects at once when there is no delay, otherwise schedules the selection on the context's timer
    private fun register(select: SelectInstance<*>, param: Any?) {
        // Zero or negative delays, such as -5, take this branch, and no task is created.
        if (delayTime <= 0) {
            select.d(Unit)
        } else {
            val delayTask = DelayResumeTask(select, this)
            val delayTargetContext = select.context
            val delayProcessParent = (select as SelectImplementation<*>)
            val disposable = V_2.c(delayTargetContext).l(delayTime, delayTask, delayTargetContext)
            select.f(disposable)
        }
    }

    private class DelayResumeTask(
        private val select: SelectInstance<*>,
        private val clause: SelectDelayClause
    ) : Runnable {
        override fun run() {
            // Passes this clause, the same object used as clauseObject, with Unit as the result.
            select.g(clause, Unit)
        }
    }

}
