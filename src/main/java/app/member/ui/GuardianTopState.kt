/*
 * Guardian top section states each add one ranked entry: none, title only, then top1, top2 and
 * top3 together, with a nullable title in every non-empty state.
 */
package app.member.ui

sealed class GuardianTopState {
    object Empty : GuardianTopState() // 无
    class TitleOnly(val title: CharSequence?) : GuardianTopState() // 只有标题
    class WithTop1(val title: CharSequence?, val top1: MemberGuardianTop3UiBean) :
        GuardianTopState()// 只有top1

    class WithTop2(
        val title: CharSequence?,
        val top1: MemberGuardianTop3UiBean,
        val top2: MemberGuardianTop3UiBean,
    ) : GuardianTopState() // 有top1、top2

    /**
     * Each entry is non-null, so the state is chosen by how many top entries exist.
     */
    class WithTop3(
        val title: CharSequence?,
        val top1: MemberGuardianTop3UiBean,
        val top2: MemberGuardianTop3UiBean,
        val top3: MemberGuardianTop3UiBean
    ) : GuardianTopState() // 有top1、top2、top3
}
