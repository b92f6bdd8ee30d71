/*
 * Both functions wrap the given name in a StringKey in the same way.
 */
package reflect.key

fun keyForName(name: String): StringKey = StringKey(name)

fun keyForString(name: String): StringKey = StringKey(name)
