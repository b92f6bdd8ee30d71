/*
 * Extends the callback contract with a label string each implementer supplies.
 */
package listener

interface NamedCallback : Callback {
    fun getLabel() : String
}
