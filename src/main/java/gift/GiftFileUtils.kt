package gift

import app.memberedit.repo.MemberEditApi
import app.memberedit.repo.MemberEditRepo
import app.memberedit.repo.MemberEditRepoImpl
import network.ApiClient
import org.koin.dsl.module

/** The member edit feature's Koin module, which MemberEditModule hands on as its plugin. */
object GiftFileUtils {
    fun create(): dE.a_2 = module {
        factory<MemberEditRepo> { MemberEditRepoImpl(ApiClient.instance.create(MemberEditApi::class.java)) }
    }
}
