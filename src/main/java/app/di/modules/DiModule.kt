/*
 * Declares the Koin bindings for the registration feature. The API interface is built through
 * ApiClient.create, and every other binding fills its single constructor argument with get(),
 * using whichever binding matches that parameter type.
 */
package app.di.modules

import app.register.api.RegisterApi
import register.datasource.RegisterDatasource
import register.datasource.RegisterDatasourceImpl
import app.register.repo.InviteCodeRepo
import app.register.repo.InviteCodeRepoImpl
import app.register.repo.ProfileRepo
import app.register.repo.ProfileRepoImpl
import feature.register.viewmodel.InviteCodeEditViewModel
import feature.register.viewmodel.RegisterViewModel
import network.ApiClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val diModule = module {
    factory<RegisterApi> { ApiClient.create(RegisterApi::class.java) }
    factory<RegisterDatasource> { RegisterDatasourceImpl(get()) }
    factory<ProfileRepo> { ProfileRepoImpl(get()) }
    factory<InviteCodeRepo> { InviteCodeRepoImpl(get()) }
    // Unlike the factories above, which build a new instance on every lookup, viewModel bindings
    // are held per ViewModelStore.
    viewModel { RegisterViewModel(get()) }
    viewModel { InviteCodeEditViewModel(get()) }
}
