/*
 * Live event with no payload; only its type matters.
 */
package app.live.event

class EmptyEvent : LiveEvent()
