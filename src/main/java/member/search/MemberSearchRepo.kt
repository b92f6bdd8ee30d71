/*
 * Abstracts member searching as one suspend call that turns a query and a from value into a
 * MemberSearchState.
 */
package member.search

import member.state.MemberSearchState

interface MemberSearchRepo {
    suspend fun searchMember(query: String, from: String): MemberSearchState
}
