/*
 * Live event carrying two nullable strings, named first and second.
 */
package app.live.event

class PairEvent(val first: String?, val second: String?) : LiveEvent()
