/*
 * Singleton dispatcher that passes each block, with cC.l_2.h as its context, to
 * cC.c_2.i.dispatchTask. O and P differ only in the tailDispatch flag, and the coroutine context
 * is not used.
 */
package app.dispatch

import VB.G_2
import kotlin.coroutines.CoroutineContext

internal object DefaultDispatcher : G_2() {
    override fun O(context: CoroutineContext, block: Runnable) {
        cC.c_2.i.dispatchTask(
            block,
            cC.l_2.h,
            false
        )
    }

    override fun P(context: CoroutineContext, block: Runnable) {
        cC.c_2.i.dispatchTask(
            block,
            cC.l_2.h,
            true
        )
    }

    override fun R(parallelism: Int): G_2 {
        aC.n_2.a(parallelism)
        // Requests at or above cC.l_2.d reuse this object; smaller ones go to super.R.
        return if (parallelism >= cC.l_2.d) this else super.R(parallelism)
    }
}
