package addfriend

import app.logging2.Logger
import app.logging2.LoggerFacade

object AddFriendLog {
    /**
     * One shared tag so all add-friend logs filter together.
     */
    val logger: Logger = LoggerFacade.getLogger("feature:live:live-add-friend")
}
