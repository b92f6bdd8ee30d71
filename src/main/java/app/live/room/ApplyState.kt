/*
 * Holds whether an apply request succeeded and its charge, zero unless given.
 */
package app.live.room

data class ApplyState(val success: Boolean, val charge: Int = 0)
