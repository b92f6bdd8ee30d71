package live.team

import app.logging2.Logger
import app.logging2.LoggerFacade

object LiveTeamFeature {
    /**
     * Created once from the feature name string.
     */
    val feature: Logger =
        LoggerFacade.createLogger("feature:live:live-single_team")
}
