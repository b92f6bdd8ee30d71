package playback

import player.Player

/** The player type the moment videos ask ProviderRegistry for; a registered PlayerFactory makes it. */
interface PlayerManager : Player
