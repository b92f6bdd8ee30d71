package container

import app.logging2.Logger
import app.logging2.LoggerFacade
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The message part's shared logger and the app-wide scope its background work runs in. */
object AppContainer {
    private val logger: Logger = LoggerFacade.createLogger("feature:message")

    /** One failing job doesn't cancel the others. */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    fun getLogger(): Logger = logger

    fun getScope(): CoroutineScope? = scope
}
