/*
 * Marks clauses yielding a Q; out Q lets a clause of a subtype stand where a supertype clause is
 * expected.
 */
package app.select

sealed interface SelectClause1<out Q> : SelectClause
