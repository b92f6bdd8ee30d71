/*
 * Live event carrying an optional tip text, which may be null.
 */
package app.live.event

class TipEvent(val text: String?) : LiveEvent()
