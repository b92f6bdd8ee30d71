/*
 * Result of loading members: either the rows to show or an error message.
 */
package app.store2

sealed class MemberState {
    class MemberList(val items: List<MemberItem>) : MemberState()
    class MemberError(val message: String, ) : MemberState()
}
