/*
 * Suspending access to avatar upload, relation counts and member page data for the member screen.
 */
package app.member.repo

import com.ixradex.member_mine.repo.bean.MemberMineBean
import com.ixradex.member_mine.repo.bean.RelationBean
import java.io.File

interface MemberMineRepo {
    suspend fun updateAvatar(file: File): Boolean
    suspend fun getRelation() : RelationBean?
    suspend fun getMemberMine() : MemberMineBean?
}
