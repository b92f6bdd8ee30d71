/*
 * Contract for keys that expose a String value; TypeKey returns its type name.
 */
package reflect.key

interface ValueHolder {

    val value: String
}
