/*
 * Marks clauses whose block takes no value, as SelectBuilder.selectClause expects.
 */
package app.select

sealed interface SelectClause0 : SelectClause
