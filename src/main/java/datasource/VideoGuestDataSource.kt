package datasource

/** The relation stage's video guest data: the guest seat hands on its current value when its member changes. */
object VideoGuestDataSource {
    private var value: Any? = null

    fun current(): Any? = value

    fun update(value: Any?) {
        this.value = value
    }
}
