package webhost

/**
 * The page that hosts a WebContainer (the common web view activity or fragment): when it was
 * created, what kind it is, and how the page closes it.
 */
interface ContainerHost {
    val containerCreateAt: Long

    fun getContainerType(): String

    fun close()
}
