package addfrienddi

import addfriend.LiveAddFriendViewModel
import addfriendrepo.AddFriendRepository
import addfriendrepo.AddFriendRepositoryImpl
import network.ApiClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import relation.network.RelationApi

/** The add-friend dialogs' Koin module: their repository over the relation API and their view model. */
object AddFriendModule {
    fun create(): Module = module {
        factory<AddFriendRepository> { AddFriendRepositoryImpl(ApiClient.create(RelationApi::class.java)) }
        viewModel { LiveAddFriendViewModel(get()) }
    }
}
