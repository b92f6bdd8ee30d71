/*
 * Sealed text event outside LiveEvent; only TextFlagEvent sets the text or the flag.
 */
package app.live.event

sealed class OptionalTextEvent(val text: String? = null) {
    class TextFlagEvent(text: String? = null, val flag: Boolean = false) : OptionalTextEvent(text)
    class DefaultTextEvent : OptionalTextEvent()
    class EmptyTextEvent : OptionalTextEvent()
}
