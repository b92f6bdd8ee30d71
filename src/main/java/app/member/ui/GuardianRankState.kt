/*
 * Guardian rank is empty, a single optional guardian, or a page of members plus an optional self
 * entry and a more-pages flag.
 */
package app.member.ui

sealed class GuardianRankState {
    object Empty : GuardianRankState()
    class WithGuardian(val guardian: MemberGuardianUiBean? = null) : GuardianRankState()
    class Loaded(
        val members: MutableList<MemberGuardianUiBean>,
        val self: MemberGuardianUiBean?,
        val hasMore: Boolean
    ) : GuardianRankState()
}
