/*
 * Declares the messaging Koin module. It holds the follow-feature API, repository and view model,
 * two singletons that sync and store messages, and the view models of the chat and notification
 * screens. Remote services come from ApiClient.create, and most view models build fresh
 * repositories inline on every creation. init only hands startup to ImManager.
 */
package app.message.di

import android.content.Context
import app.bootstrap.ImManager
import app.message.detail.ChatApi
import app.message.detail.Message1v1Api
import api.MessageApi
import app.data.DataRepository
import app.message.detail.ConversationRepoImpl
import app.message.detail.MemberRepoImpl
import app.message.penguin.MessagePenguinRepoImpl
import app.message.penguin.PenguinApi
import app.message.repo.MessageBottomRepoImp
import app.message.repo.MessageListRepoImp
import app.message.repo.MessageRepoImp
import chattask.ChatTaskApi
import im.source.ImDataSourceImpl
import message.cpseat.MessageCpSeatDatasourceImpl
import message.detail.viewmodel.MessageConfessionViewModel
import message.detail.viewmodel.MessageCpViewModel
import message.detail.viewmodel.MessageListViewModel
import message.detail.viewmodel.MessagePenguinGameViewModel
import message.detail.viewmodel.MessageTaskViewModel
import message.detail.viewmodel.MessageViewModel
import message.task.MessageFemaleTaskRepoImpl
import app.message.repo.MessageTopRepoImp
import app.message.repo2.MessageDataRepoImp
import app.message.repo2.MessageRepository
import app.message.repo2.MessageSyncer
import app.message.repo2.SyncMessageRepoImp
import im.datasource.IMDataSourceImpl
import im.datasource.ImMsgIdSource
import im.datasource.MessageRemoteDataSourceImpl
import im.datasource.MsgSyncCallbackImpl
import im.datasource.SyncApi
import message.detail.viewmodel.MessageBottomViewModel
import message.detail.viewmodel.MessageTopViewModel
import quadelio.datasource.QuadeLioDataSource
import message.follow.repo.MessageFollowApi
import message.follow.repo.MessageFollowRepo
import message.follow.repo.MessageFollowRepoImpl
import message.follow.viewmodel.MessageFollowViewModel
import network.ApiClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

object MessageModule {
    /** On login: the IM is started and the message store open for the session (see ImManager). */
    fun init(context: Context) = ImManager.init(context)

    val messageModule = module {
        // These three definitions are named function objects rather than lambdas. Each is a
        // factory, so every lookup builds a new instance, and each resolves its own dependency
        // from the scope (API, then repo, then view model).
        factory<MessageFollowApi>(definition = MessageRepositoryFactory)
        factory<MessageFollowRepo>(definition = MessageServiceFactory)
        viewModel<MessageFollowViewModel>(definition = MessageViewModelFactory)
        // The chat core (chat.message.MessageDataServiceImp) looks these up: one syncer a session.
        single<MessageSyncer> { SyncMessageRepoImp(ApiClient.create(SyncApi::class.java), MsgSyncCallbackImpl()) }
        // A single IMDataSourceImpl instance is passed both to the repository and to the
        // ImMsgIdSource wrapping it, so the two share one source.
        single<MessageRepository> {
            val im = IMDataSourceImpl()
            MessageDataRepoImp(ApiClient.create(SyncApi::class.java), MessageRemoteDataSourceImpl(), im, ImMsgIdSource(im))
        }
        // The chat screen (MessageActivity's fragments): its view models and their repositories.
        factory { ApiClient.create(ChatApi::class.java) }
        // registerImListener must be supplied at lookup, for example parametersOf(true). The get()
        // argument's type is inferred from MemberRepoImpl's constructor.
        viewModel { (registerImListener: Boolean) ->
            MessageViewModel(registerImListener, MessageRepoImp(ImDataSourceImpl(), MemberRepoImpl(get()), ConversationRepoImpl()))
        }
        viewModel { MessageTopViewModel(MessageTopRepoImp(get(), QuadeLioDataSource())) }
        // The destructured Boolean is passed as the view model's second argument, after the
        // repository.
        viewModel { (enabled: Boolean) -> MessageListViewModel(MessageListRepoImp(get()), enabled) }
        viewModel { MessageConfessionViewModel(object : DataRepository {}) }
        viewModel { MessageCpViewModel(MessageCpSeatDatasourceImpl(ApiClient.create(MessageApi::class.java))) }
        viewModel { MessagePenguinGameViewModel(MessagePenguinRepoImpl(ApiClient.create(PenguinApi::class.java))) }
        viewModel { MessageTaskViewModel(MessageFemaleTaskRepoImpl(ApiClient.create(ChatTaskApi::class.java))) }
        viewModel { app.notification.viewmodel.NotificationViewModel(app.notification.NotificationRepoImpl(ApiClient.create(app.notification.NotificationApi::class.java))) }
        // This builds its own MessageTopRepoImp, separate from the one given to
        // MessageTopViewModel.
        viewModel {
            MessageBottomViewModel(MessageTopRepoImp(get(), QuadeLioDataSource()), MessageBottomRepoImp(get(), ApiClient.create(Message1v1Api::class.java)))
        }
    }

    /**
     * Koin's definition type Scope.(ParametersHolder) -> T is the same as Function2<Scope,
     * ParametersHolder, T>, so this object can be passed as a definition.
     */
    object MessageRepositoryFactory:Function2<Scope, ParametersHolder, MessageFollowApi>{
        override fun invoke(
            scope: Scope,
            parameters: ParametersHolder,
        ): MessageFollowApi {
            return ApiClient.create(MessageFollowApi::class.java)
        }
    }

    object MessageServiceFactory:Function2<Scope, ParametersHolder, MessageFollowRepo>{
        override fun invoke(
            scope: Scope,
            parameters: ParametersHolder,
        ): MessageFollowRepo {
            // The null qualifier and null parameters resolve the unqualified MessageFollowApi
            // factory, so every repo gets a newly created API.
            return MessageFollowRepoImpl(scope.get<MessageFollowApi>(MessageFollowApi::class,null,null))
        }
    }

    object MessageViewModelFactory:Function2<Scope, ParametersHolder, MessageFollowViewModel>{
        override fun invoke(
            scope: Scope,
            parameters: ParametersHolder,
        ): MessageFollowViewModel {
            return MessageFollowViewModel(scope.get<MessageFollowRepo>(MessageFollowRepo::class,null,null))
        }
    }
}
