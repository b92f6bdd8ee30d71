package coroutine.flow.internal

import aC.J_2
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.CoroutineContext

internal class UndispatchedContextCollector<T>(collector: FlowCollector<T>, private val context: CoroutineContext): FlowCollector<T> {

    val contextCount = J_2.b(context)
    /**
     * Created once per collector, so every emit reuses this one function object instead of
     * building a new lambda for each value.
     */
    private val emitRef: suspend (value: T) -> Unit = {
        collector.emit(it)
    }

    // Emits into the downstream collector within the stored context, without dispatching
    override suspend fun emit(value: T) = withContextUndispatched(context, value, contextCount, emitRef)
}
