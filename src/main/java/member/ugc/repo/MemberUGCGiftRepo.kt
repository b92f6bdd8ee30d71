/*
 * Declares a suspending lookup that returns user beans for a requested count.
 */
package member.ugc.repo

import Cl.UgcUserBean

interface MemberUGCGiftRepo {
    suspend fun getRecentGiftList(count: Int): List<UgcUserBean>
}
