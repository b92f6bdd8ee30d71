package VB

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/** Coroutine builders: d() launches the block in the scope, on the context, started as asked (default when null). */
object i_2 {
    @JvmStatic
    fun d(
        scope: CoroutineScope,
        context: CoroutineContext,
        start: CoroutineStart?,
        block: suspend CoroutineScope.() -> Unit
    ): Job = scope.launch(context, start ?: CoroutineStart.DEFAULT, block)
}
