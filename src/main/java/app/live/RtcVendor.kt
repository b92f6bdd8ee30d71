/*
 * Supported real-time communication vendors, each tagged with a string code.
 */
package app.live

enum class RtcVendor(val code: String) {
    AGORA("1"),
    ZEGO("3");
}
