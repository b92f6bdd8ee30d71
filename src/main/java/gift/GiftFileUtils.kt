/*
 * Builds a Koin module that wires the member screens' view models to repositories over API
 * interfaces made by ApiClient, and holds two decoration card backgrounds. The module must be
 * loaded into Koin before any of these view models is requested. Definitions that call get() take
 * those arguments from whatever the container holds at that time. One MemberInfoRepo is shared
 * across the container; every other repository is built per resolution or per view model.
 */
package gift

import app.follow.FollowApi
import app.follow.FollowRepo
import app.follow.FollowRepoImp
import app.member.MemberInfoLocalDataSourceImpl
import app.member.MemberInfoRemoteDataSourceImpl
import app.memberedit.repo.MemberEditApi
import app.memberedit.repo.MemberEditRepo
import app.memberedit.repo.MemberEditRepoImpl
import member.info.repo.MemberInfoRepo
import member.info.repo.MemberInfoRepoImpl
import network.ApiClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import member.edit.ui.MemberEditViewModel
import member.ui.MemberDetailViewModel
import memberdetail.MemberDetailApi
import memberdetail.MemberDetailRepoImpl
import viewmodel.FollowViewModel
import app.member.unfriend.UnfriendedRepoImpl
import app.member.unfriend.UnfriendedViewModel
import app.member.search.MemberSearchViewModel
import member.search.MemberSearchApi
import member.search.MemberSearchRepoImpl
import app.honor.api.HonorApi
import feature.honor.MemberHonorViewModel
import honor.api.MemberHonorHallRepoImpl
import honor.api.MemberHonorRepoImpl
import app.member.repo.FeedbackUploadRepoImpl
import feedback.viewmodel.FeedbackViewModel
import moment.api.MomentApi
import moment.api.MomentMediaRepoImpl
import guardian.GuardianApi
import guardian.rank.mapper.MemberGuardianViewModel
import guardian2.GuardianRepoImpl
import app.member.ugc.UgcApi
import member.ugc.repo.MemberUGCActiveRepoImpl
import member.ugc.repo.MemberUGCGiftRepoImpl
import member.ugc.repo.MemberUGCSearchRepoImpl
import member.ugc.viewmodel.MemberUGCSearchViewModel
import member.ugc.viewmodel.MemberUGCViewModel
import member.ugc.viewmodel.RecentGiftsViewModel
import viewmodel.MemberUGCShareViewModel
import viewmodels.ChatViewModel
import feature.honor.MemberHonorHallViewModel

/**
 * The member feature's Koin module, which MemberEditModule hands on as its plugin: the signed-in
 * member's info (one repository, which keeps it), the profile edits, a member's detail, the follow/fans lists, the member search, the feedback and the guardians.
 */
object GiftFileUtils {
    /** The decoration centre's card backgrounds: a worn decoration's, and any other's. */
    val CHECKED_BACKGROUND = com.pelvinix.ixradex.R.drawable.decoration_effect_checked
    val UNCHECKED_BACKGROUND = com.pelvinix.ixradex.R.drawable.decoration_effect_unchecked

    /**
     * Each call builds a new module definition. A lambda runs on first request for a single, on
     * every request for a factory, and once per view-model owner for a viewModel entry.
     */
    fun create(): dE.a_2 = module {
        // One MemberInfoRepoImpl serves the whole container, so every consumer that resolves
        // MemberInfoRepo shares one pair of remote and local data sources.
        single<MemberInfoRepo> { MemberInfoRepoImpl(MemberInfoRemoteDataSourceImpl(), MemberInfoLocalDataSourceImpl()) }
        // A factory, so each resolution gets a new repository around its own create call.
        factory<MemberEditRepo> { MemberEditRepoImpl(ApiClient.instance.create(MemberEditApi::class.java)) }
        factory<FollowRepo> { FollowRepoImp(ApiClient.instance.create(FollowApi::class.java)) }
        // The first two arguments come from the caller's parameters by position, index 0 then 1;
        // the third comes from the container. A caller passing fewer than two parameters makes
        // resolution fail.
        viewModel { params -> FollowViewModel(params.get(0), params.get(1), get()) }
        viewModel { MemberEditViewModel(get(), get()) }
        viewModel { MemberDetailViewModel(MemberDetailRepoImpl(ApiClient.instance.create(MemberDetailApi::class.java)), get()) }
        // The first argument is read from the caller's parameters without an index. The repository
        // is built inline over MemberDetailApi, like MemberDetailViewModel's.
        viewModel { params -> UnfriendedViewModel(params.get(), UnfriendedRepoImpl(ApiClient.instance.create(MemberDetailApi::class.java))) }
        viewModel { MemberSearchViewModel(MemberSearchRepoImpl(ApiClient.instance.create(MemberSearchApi::class.java))) }
        // Each honor repository gets its own create call for HonorApi; the hall repository here is
        // separate from the one MemberHonorHallViewModel builds.
        viewModel { MemberHonorViewModel(MemberHonorRepoImpl(ApiClient.instance.create(HonorApi::class.java)), MemberHonorHallRepoImpl(ApiClient.instance.create(HonorApi::class.java))) }
        viewModel { FeedbackViewModel(FeedbackUploadRepoImpl(MomentMediaRepoImpl(ApiClient.instance.create(MomentApi::class.java)))) }
        viewModel { MemberGuardianViewModel(GuardianRepoImpl(ApiClient.instance.create(GuardianApi::class.java))) }
        viewModel { MemberUGCViewModel() }
        viewModel { RecentGiftsViewModel(MemberUGCGiftRepoImpl(ApiClient.instance.create(UgcApi::class.java))) }
        // ChatViewModel's only argument is resolved from the container.
        viewModel { ChatViewModel(get()) }
        viewModel { MemberUGCShareViewModel(MemberUGCActiveRepoImpl(ApiClient.instance.create(UgcApi::class.java))) }
        viewModel { MemberUGCSearchViewModel(MemberUGCSearchRepoImpl(ApiClient.instance.create(UgcApi::class.java))) }
        viewModel { MemberHonorHallViewModel(MemberHonorHallRepoImpl(ApiClient.instance.create(HonorApi::class.java))) }
    }
}
