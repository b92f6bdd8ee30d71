/*
 * Sealed root of the live events, so their subclasses stay within this package and module.
 */
package app.live.event

sealed class LiveEvent
