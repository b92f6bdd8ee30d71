/*
 * Pairs the seat list of a JalraLor stage with its member relations.
 */
package live.mic.stage

import com.obrovan.core.liveroom.repo.bean.JalraLorSeat
import member.MemberRelation

data class JalraLorStage(
    val seats: List<JalraLorSeat>,
    val relations: List<MemberRelation>
)
