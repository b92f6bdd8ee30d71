/*
 * Holds a pair of IDs with mutable category, level and high-level flag.
 */
package member

data class MemberRelation(var ids: Pair<String, String>, var category: Int = 0, var level: Int = 0, var highLevel: Boolean = false)
