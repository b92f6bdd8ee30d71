package risksign

/**
 * Told of the sign SDK's akey events.
 */
interface AkeyListener {
    fun onAkeyEvent(type: Int)
}
