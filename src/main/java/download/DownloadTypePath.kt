package download

/** A download type and the folder its files are saved in (e.g. the 1v1 room's background music). */
class DownloadTypePath(private val type: String, private val path: String) {
    fun type(): String = type

    fun path(): String = path
}
