/*
 * Keeps registered PlayerFactory instances and asks them in turn for a Player of a requested type.
 * A HashSet stores the factories, so registering an equal one twice keeps one, and the order in
 * which they are tried is not defined.
 */
package provider

import player.Player
import player.PlayerFactory
import player.PlayerServiceConfig

object ProviderRegistry {

    private val TAG = ProviderRegistry::class.java.simpleName
    private var providers: HashSet<PlayerFactory> = HashSet()

    fun <T : Player> findProvider(
        type: Class<T>,
        config: PlayerServiceConfig = PlayerServiceConfig()
    ): Player {
        // If no factory's result matches the type, the last factory's result is returned when
        // non-null. If that result is null, or no factories are registered, the call throws.
        var processor: Player? = null
        for (provider in providers) {
            processor = provider.createPlayer(type, config)
            if (processor != null && type.isAssignableFrom(processor.javaClass)) {
                return processor
            }
        }
        if (processor == null) {
            throw RuntimeException("Provider for $type not found")
        }
        return processor
    }

    fun registerProvider(provider: PlayerFactory) {
        PlayerLogHolder.playerLogger.logVerbose(TAG, "registerProcessorProvider :: provider = $provider")
        providers.add(provider)
    }

}
