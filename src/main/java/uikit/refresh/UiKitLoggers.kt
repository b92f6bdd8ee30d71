package uikit.refresh

import app.logging2.Logger

/**
 * Reads UiKitManager.logger on every access instead of keeping its own copy.
 */
internal val logger: Logger
    get() = UiKitManager.logger
