/*
 * Holds seven nullable values, null by default, three of them exposed through plain getters and
 * setters. As a data class, its equality and hash cover every field and change whenever a setter
 * runs.
 */
package datastore

data class DataStore(
    private var currentTitle: String? = null,
    private var lastTitle: String? = null,
    private var lastEvent: String? = null,
    private var currentH5Url: String? = null,
    private var lastH5Url: String? = null,
    private var currentH5Title: String? = null,
    private var lastH5Title: String? = null
) {
    fun getCurrentTitle() = currentTitle
    fun getLastTitle() = lastTitle
    fun getLastEvent() = lastEvent

    fun setCurrentTitle(title: String?) {
        currentTitle = title
    }

    fun setLastTitle(title: String?) {
        lastTitle = title
    }

    fun setLastEvent(event: String?) {
        lastEvent = event
    }
}
