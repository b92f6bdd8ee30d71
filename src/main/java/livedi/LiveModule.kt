package livedi

import app.live.operate.LiveOperateApi
import app.live.operate.LiveOperateDatasource
import app.live.operate.LiveOperateDatasourceImpl
import app.live.repo.ChatMsgRepoImpl
import app.live.repo.ControlMsgObserver
import app.live.repo.ControlMsgSource
import com.obrovan.core.liveroom.ui.effect.EffectViewModel
import app.live.repo.GiftApi
import app.live.repo.MemberInfoProvider
import app.live.room3.LiveRoomRepository
import app.live.room3.LiveRoomRepositoryImpl
import app.room.repo.InviteHostRepo
import app.room.repo.InviteHostRepoImpl
import app.room.repo.RoomMemberRepo
import app.room.repo.RoomMembersRepoImpl
import app.velralix.api.LiveRoom1v1Api
import app.live.repo.ChatMsgRepo
import app.live.repo.ChatRoomTagRepo
import app.live.repo.LiveRoomExtApi
import app.live.repo.LiveRoomExtRepoImpl
import app.live.repo.LiveRoomRepo
import app.live.repo.LiveDorroTiaRepoImpl
import app.friend.FriendApi
import liveroom.membercard.LiveMemberCardViewModel
import membercard.LiveMemberCardRepository
import membercard.MemberCardApi
import membercard.MemberCardRepository
import app.liveroom2.LiveRoomViewModel
import app.relation2.EnterRoomMsgBuilder
import chat.ChatMsgViewModel
import chat.medal.ChatMsgMedalRepoImpl
import chat.medal.MedalInjector
import datasource.LiveRelationStageApi
import datasource.LiveRelationStageDataSource
import datasource.LiveRelationStageDataSourceImpl
import jalredex.repo.Live1v1RoomRepo
import jalredex.repo.Live1v1RoomRepoImpl
import live.datasource.LiveDataSource
import live.datasource.LiveServerDataSourceImpl
import live.jalredex.Live1v1RoomViewModel
import live.room.stage.RoomAllUsersViewModel
import live.room.stage.RoomMicUsersViewModel
import live.stage.api.RoomStageApi
import network.ApiClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import xb.InviteHostViewModel

/**
 * The live part's Koin module: one room data source for the whole app (the room, its seats and
 * state are shared by every screen of the room), the room stage repositories over it, and the
 * room's member lists (everyone, the members on a mic) with their gag and kick-out, the hosts a
 * room can invite, the room's operate positions (banners) and day sign-in, and the 1v1 room's calls,
 * prices and game positions, and the view model all screens of a room share (LiveRoomViewModel) with the
 * mic relation effects of its members and the room's extension (colours, chests, avatar frames).
 */
fun createLiveModule(): Module = module {
    single<LiveDataSource> { LiveServerDataSourceImpl() }
    factory<LiveRelationStageDataSource> { LiveRelationStageDataSourceImpl(ApiClient.create(LiveRelationStageApi::class.java)) }
    factory<LiveRoomRepository> { LiveRoomRepositoryImpl(get(), get()) }
    factory<RoomMemberRepo> { RoomMembersRepoImpl(ApiClient.create(RoomStageApi::class.java)) }
    viewModel { RoomAllUsersViewModel(get()) }
    factory<InviteHostRepo> { InviteHostRepoImpl(ApiClient.create(RoomStageApi::class.java)) }
    viewModel { InviteHostViewModel(get()) }
    factory<Live1v1RoomRepo> { Live1v1RoomRepoImpl(ApiClient.create(LiveRoom1v1Api::class.java)) }
    viewModel { Live1v1RoomViewModel(get()) }
    factory<LiveOperateDatasource> { LiveOperateDatasourceImpl(ApiClient.create(LiveOperateApi::class.java)) }
    viewModel { RoomMicUsersViewModel(get()) }
    factory<MedalInjector> { ChatMsgMedalRepoImpl(MemberInfoProvider(), ApiClient.create(GiftApi::class.java), get()) }
    factory<ChatMsgRepo> { ChatMsgRepoImpl(get(), MemberInfoProvider(), ApiClient.create(GiftApi::class.java), get(), get()) }
    viewModel { ChatMsgViewModel(get(), MemberInfoProvider(), EnterRoomMsgBuilder()) }
    factory<ChatRoomTagRepo> { LiveDorroTiaRepoImpl(ApiClient.create(FriendApi::class.java)) }
    factory<LiveRoomRepo> { LiveRoomExtRepoImpl(ApiClient.create(LiveRoomExtApi::class.java), get()) }
    viewModel { LiveRoomViewModel(get(), get(), get(), get(), get()) }
    factory<MemberCardRepository> { LiveMemberCardRepository(ApiClient.create(MemberCardApi::class.java), get()) }
    viewModel { LiveMemberCardViewModel(get(), get()) }
    viewModel { com.obrovan.core.liveroom.ui.treasure.LiveTreasureBoxViewModel(get()) }
    viewModel { app.res3.RoomViewModel(get(), get()) }
    factory<ControlMsgSource> { ControlMsgObserver(get()) }
    viewModel { EffectViewModel(get()) }
    factory<app.room.repo.RoomRepo> { app.room.repo.RoomRepoImpl(get(), live.stage.api.RoomStageDataSourceImpl(ApiClient.create(RoomStageApi::class.java))) }
    viewModel { live.room.stage.RoomGuestViewModel(get(), get(), get()) }
    factory<app.caltedex.CalteDexSource> { app.caltedex.LiveCalteDexRepo(get()) }
    viewModel { (isLiveRoom: Boolean, roomId: Long) -> viewmodel.LiveRoomCalteDexViewModel(isLiveRoom, roomId, get()) }
    viewModel { liveroom.LiveGuestViewModel(get()) }
    single<app.rtc.events.RtcEngine2> { app.rtc.events.RtcDataSourceImpl() }
    single<live.repo.LiveRoomService> { live.repo.LiveRoomRepoImpl(get(), get(), get(), cdn.CdnDataSource()) }
    viewModel { app.res3.RoomViewModel2(get(), get(), get()) }
    single<live.room.repo.RoomRepository> { live.room.repo.RoomRepoImpl(get(), get(), ApiClient.create(api.LiveRoomApi::class.java)) }
    // In a room page's scope (every page shares its scope name) one EffectViewModel for all its children, so an
    // effect a child asks for (a gift, by the gift play fragment) reaches the page's effect layer.
    scope<com.obrovan.core.liveroom.ui.BaseLiveContainerFragment> { scoped { EffectViewModel(get()) } }
    factory<app.live.repo.LiveRoomStateSource> { app.liveroom.FaceStatusRepo(get(), get(), ApiClient.create(app.live2.LiveApi::class.java)) }
    viewModel { app.liveroom2.RoomFaceStatusViewModel(get()) }
    viewModel { app.goldenlove.GoldenLoveViewModel(ApiClient.create(api.GoldenLoveApi::class.java)) }
    viewModel { viewmodel.GameRaffleViewModel(get()) }
    factory<repository.LiveRoomShareRepository> { repository.LiveRoomShareRepositoryImpl(ApiClient.create(repository.LiveRoomShareApi::class.java)) }
    viewModel { liveshare.LiveRoomShareViewModel(get()) }
    factory<repo.LivePresenterTaskRepo> { repo.LivePresenterTaskRepoImpl(ApiClient.create(app.task.network.TaskApi::class.java), get()) }
    viewModel { income.task.viewmodel.LivePresenterTaskViewModel(get()) }
    factory<repo.PresenterIncomeTaskRepo> { repo.PresenterIncomeTaskRepoImpl(ApiClient.create(app.task.network.TaskApi::class.java)) }
    viewModel { income.task.viewmodel.PresenterIncomeTaskViewModel(get()) }
    factory { live.matchmaking.repository.MatchmakingRepo(ApiClient.create(live.matchmaking.api.MatchmakingApi::class.java), get(), get()) }
    viewModel { live.matchmaking.viewmodel.MatchmakingViewModel(get()) }
    viewModel { live.matchmaking.viewmodel.MatchingTopicsViewModel(get()) }
    viewModel { pridavia.LivePridaViaViewModel(pridavia.repo.LiveEffectRepository(get()), get()) }
    viewModel { quadadex.QuadaDexButtonViewModel(repo.QuadaDexRepo(get())) }
    viewModel { viewmodel.BannerViewModel(get()) }
    // The relation room's stage (its lines between the seats) and its audio seats, each with its seat number.
    viewModel { live.relation.stage.LiveRelationStageViewModel(get(), get()) }
    viewModel { (micSeat: Int) -> live.relation.stage.LiveRelationStageJalraLorViewModel(micSeat, get()) }
    // The relation room's video guest seats and their free cards, the latter with the seat number.
    viewModel { live.relation.stage.LiveRelationStageVideoViewModel(get(), get()) }
    viewModel { (stageMode: Int) -> live.relation.stage.RelationStageViewModel(stageMode, get(), MemberInfoProvider()) }
}
