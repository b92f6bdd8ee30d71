/*
 * Three call states: Tips holds voice and video texts with levels, then Start and Free.
 */
package app.message2

sealed class CallState {
    class Tips(val voiceTip: String, val videoTip: String, val voiceLevel: Int, val videoLevel: Int) : CallState()
    data object Start : CallState()
    data object Free : CallState()
}
