package app.richtext

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Every periodMillis, emits the newest value received since the last tick. Values replaced within
 * one period are dropped. Ticks with no new value emit nothing.
 */
fun <T : Any> Flow<T>.throttleLatest(periodMillis: Long): Flow<T> = flow {
    coroutineScope {
        var latestValue = AtomicReference<T?>(null)

        // Collect from the upstream flow in the current coroutine scope.
        launch { collect { latestValue.set(it) } }

        // Runs until the collector is cancelled. Completion of the upstream alone does not end
        // this flow.
        while (isActive) {
            // The throttling delay in milliseconds.
            delay(timeMillis = periodMillis)
            // getAndSet(null) lets each value be emitted at most once.
            latestValue.getAndSet(null)?.let { value -> emit(value = value) }
        }
    }
}
