package page

/** The names of the screens open now, the newest last: a screen pushes itself as it is created and pops as it goes. */
object PageStack {
    private val pages = ArrayDeque<String>()

    fun push(name: String) = synchronized(pages) { pages.addLast(name) }

    fun pop() = synchronized(pages) { pages.removeLastOrNull() }
}
