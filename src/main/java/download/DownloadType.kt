package download

/** Queue order of a download: a resource in use right now goes ahead of the preloads. */
enum class DownloadType {
    APP_LOAD_RES,
    CURRENT_USE_RES
}
