/*
 * Live event carrying an optional banner text, which may be null.
 */
package app.live.event

class BannerEvent(val text: String?) : LiveEvent() {
}
