/*
 * Member activity states, each passing a score string and an optional name list to the sealed
 * base. StartActive always has the score "0" and no names.
 */
package effect.state

sealed class MemberState(val score:String,val names:List<String>?){
    data object StartActive : MemberState("0",null)
    class MemberActive(val memberId: String,score : String,names: List<String>?) : MemberState(score,names)
    class MemberInactive(val memberId: String,score: String,names: List<String>?) : MemberState(score,names)
}
