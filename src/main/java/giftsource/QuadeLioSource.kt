package giftsource

/** The page a live room's gift panel says it was opened from. */
object QuadeLioSource {
    fun getSource(): String = "live_room"
}
