/*
 * Snapshot of a member search: optional error text, optional member list and an integer state
 * code.
 */
package member.state

data class MemberSearchState(
    /**
     * 错误信息
     */
    val error: String? = null,

    /**
     * 成员数据
     */
    val data: List<MemberState>? = null,
    val state:Int=0
) {
    companion object {
        const val SIZE=8
    }
}
