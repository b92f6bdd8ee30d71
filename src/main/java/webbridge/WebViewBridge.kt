package webbridge

/**
 * The web view engine the H5 pages run on.
 */
interface WebViewBridge {
    /** Loads the engine, so that the first page opens without that wait. */
    fun start()
}
