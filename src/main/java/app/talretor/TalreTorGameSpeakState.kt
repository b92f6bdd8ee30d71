/*
 * Reports speaking status as a map from String keys to Boolean flags.
 */
package app.talretor

sealed class TalreTorGameSpeakState {
    class Speaking(val speakMap:Map<String, Boolean>):TalreTorGameSpeakState()
}
