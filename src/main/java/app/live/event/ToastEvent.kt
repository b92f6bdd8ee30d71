/*
 * Live event carrying an optional toast text, which may be null.
 */
package app.live.event

class ToastEvent(val text: String?) : LiveEvent()
