/*
 * Creates a Player of the requested class, optionally configured. The result may be null.
 */
package player

interface PlayerFactory {
    fun <T : Player> createPlayer(clazz: Class<T>, config: PlayerServiceConfig?): Player?
}
