/*
 * Mutable live event for one mic seat's lock flag, level and status.
 */
package app.live.event

class MicStateEvent(var seatIndex: Int,
                    var micType: String,
                    var locked: Boolean,
                    var level: Int,
                    var status: Int) : LiveEvent()
