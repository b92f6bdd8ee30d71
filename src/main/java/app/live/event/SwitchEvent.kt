/*
 * Live event pairing an enabled flag with a string id.
 */
package app.live.event

class SwitchEvent(val enabled: Boolean, val id: String) : LiveEvent()
