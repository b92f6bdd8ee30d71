/*
 * Declares a suspending keyword search for members, whose result may be null.
 */
package member.ugc.repo

import Cl.UgcUserBean

interface MemberUGCSearchRepo {
    suspend fun searchMember(keyword: String): List<UgcUserBean>?
}
