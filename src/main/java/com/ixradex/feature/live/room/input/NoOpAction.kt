/*
 * Zero-argument function object whose invoke does nothing and returns Unit.
 */
package com.ixradex.feature.live.room.input

internal object NoOpAction : Function0<Unit> {
    override fun invoke() {}
}
