package livegame

import app.livegame.LiveGameService
import app.livegame.LiveGameServiceImpl
import live.game.data.LiveGameRepoImpl

/** The games' entry point: hands out the one game service, over the server's game API. */
class LiveGameApi private constructor() {
    private val service: LiveGameService by lazy { LiveGameServiceImpl(LiveGameRepoImpl()) }

    fun provider(): LiveGameService = service

    companion object {
        val instance: LiveGameApi by lazy { LiveGameApi() }
    }
}
