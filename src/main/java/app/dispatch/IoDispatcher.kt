/*
 * Singleton dispatcher and Executor that forwards all work to one dispatcher, obtained once from
 * DefaultDispatcher.R in the companion. O, P and execute all route through that shared object, so
 * IoDispatcher keeps no state of its own. Because the constructor is private, instance is the only
 * object.
 */
package app.dispatch

import VB.n0_2
import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

public class IoDispatcher private constructor() : n0_2(), Executor {
    companion object {
        @JvmStatic
        val instance = IoDispatcher()

        private val defaultDispatcher: VB.G_2 =
            DefaultDispatcher.R(
                aC.G_2.g(
                    "kotlinx.coroutines.io.parallelism",
                    QB.n_2.d(64, aC.G_2.a()),
                    0,
                    0,
                    12,
                    null
                )
            )
    }


    override fun O(context: CoroutineContext, block: Runnable) {
        defaultDispatcher.O(context, block)
    }

    override fun P(context: CoroutineContext, block: Runnable) {
        defaultDispatcher.P(context, block)
    }

    override fun close() {
        // error() throws IllegalStateException, so close always fails.
        error("Cannot be invoked on Dispatchers.IO")
    }


    /**
     * Executor entry point that takes the same path as O, with an empty coroutine context.
     */
    override fun execute(runnable: Runnable) {
        O(EmptyCoroutineContext, runnable)
    }

    override fun toString(): String = "Dispatchers.IO"
}
