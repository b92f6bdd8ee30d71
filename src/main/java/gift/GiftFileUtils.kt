package gift

import app.member.MemberInfoLocalDataSourceImpl
import app.member.MemberInfoRemoteDataSourceImpl
import app.memberedit.repo.MemberEditApi
import app.memberedit.repo.MemberEditRepo
import app.memberedit.repo.MemberEditRepoImpl
import member.info.repo.MemberInfoRepo
import member.info.repo.MemberInfoRepoImpl
import network.ApiClient
import org.koin.dsl.module

/**
 * The member feature's Koin module, which MemberEditModule hands on as its plugin: the signed-in
 * member's info (one repository, which keeps it) and the profile edits.
 */
object GiftFileUtils {
    fun create(): dE.a_2 = module {
        single<MemberInfoRepo> { MemberInfoRepoImpl(MemberInfoRemoteDataSourceImpl(), MemberInfoLocalDataSourceImpl()) }
        factory<MemberEditRepo> { MemberEditRepoImpl(ApiClient.instance.create(MemberEditApi::class.java)) }
    }
}
