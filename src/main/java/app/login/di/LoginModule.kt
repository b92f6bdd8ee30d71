/*
 * Koin bindings for the conversation, say-hello and program-share screens: ApiClient builds the
 * API interfaces, which feed the data sources and repositories that the view models receive. Every
 * binding outside the view models is a factory, so each lookup makes a new instance and nothing is
 * shared between consumers.
 */
package app.login.di

import conversation.ConversationBannerViewModel
import conversation.ConversationFemaleTaskViewModel
import conversation.ConversationViewModel
import conversation.ProgramShareViewModel
import app.message.datasource.ConversationApi
import app.message.datasource.LocalDataSource
import app.message.datasource.LocalDataSourceImpl
import app.message.datasource.ProgramShareApi
import app.message.datasource.ServerDataSource
import app.message.datasource.ServerDataSourceImpl
import app.share.program.ConversationRepo
import app.share.program.ConversationRepoImp
import app.share.program.ConversationStatusChecker
import app.share.program.MessageConfessionBannerRepo
import app.share.program.MessageConfessionBannerRepoImpl
import app.share.program.ProgramShareRepoImpl
import message.api.MessageRepository
import network.ApiClient
import sayhello.viewmodel.SayHelloViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val loginModule = module {
    // Api
    factory {
        ApiClient.create(ConversationApi::class.java)
    }

    factory {
        ApiClient.create(ProgramShareApi::class.java)
    }

    // DataSource
    factory<LocalDataSource> {
        LocalDataSourceImpl()
    }

    factory<ServerDataSource> {
        // Needs the ConversationApi binding above; ProgramShareApi is used only by the status
        // checker further down.
        ServerDataSourceImpl(get<ConversationApi>())
    }

    // Repo
    factory<ConversationRepo> {
        ConversationRepoImp(get<LocalDataSource>(), get<ServerDataSource>())
    }

    // The say-hello page's greetings
    factory<MessageRepository> {
        // Same class as the ConversationRepo binding, registered again under MessageRepository, so
        // SayHelloViewModel gets its own new instance.
        ConversationRepoImp(get<LocalDataSource>(), get<ServerDataSource>())
    }

    factory<MessageConfessionBannerRepo> {
        MessageConfessionBannerRepoImpl(get<ConversationApi>())
    }

    factory<ConversationStatusChecker> {
        // ProgramShareRepoImpl is exposed only through the ConversationStatusChecker interface.
        ProgramShareRepoImpl(get<ProgramShareApi>())
    }

    // ViewModel
    viewModel<ConversationViewModel> {
        ConversationViewModel(get<ConversationRepo>())
    }

    // The first injection parameter is passed straight to the view model
    viewModel<ConversationBannerViewModel> { parameters ->
        ConversationBannerViewModel(parameters[0], get<MessageConfessionBannerRepo>())
    }

    viewModel<SayHelloViewModel> {
        SayHelloViewModel(get<MessageRepository>())
    }

    viewModel<ConversationFemaleTaskViewModel> {
        // Takes no dependencies, so nothing in this module is resolved for it.
        ConversationFemaleTaskViewModel()
    }

    viewModel<ProgramShareViewModel> {
        ProgramShareViewModel(get<ConversationStatusChecker>())
    }
}
