package page

/** The names of the live room's pages that are showing, the last shown on top. */
object PageStack {
    private val names = ArrayDeque<String>()

    @Synchronized
    fun push(name: String) = names.addLast(name)

    @Synchronized
    fun pop(): String? = names.removeLastOrNull()
}
