/*
 * Live event carrying an optional notice text, which may be null.
 */
package app.live.event

class NoticeEvent(val text: String?) : LiveEvent()
