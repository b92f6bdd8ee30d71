/*
 * Lets a select block register clauses, without or with a value of type Q, each paired with the
 * block that yields R.
 */
package app.select

interface SelectBuilder<in R> {

    fun selectClause(c: SelectClause0, block: suspend () -> R)

    fun <Q> onClause(c: SelectClause1<Q>, block: suspend (Q) -> R)

}
