/*
 * Interface that maps an alias key to its text, or null.
 */
package app.i18n

interface AliasResolver {
    fun resolve(alias: String): String?
}
