/*
 * Mutable pair of counts with their names, collected and current, defaulting empty.
 */
package member.honor

data class MemberHonorCount(
    var collectedCount: Int = 0,
    var collectedName: String? = null,
    var currentCount: Int = 0,
    var currentName: String? = null,
)
