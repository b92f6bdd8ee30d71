/*
 * Koin module that builds AuthApi from the shared ApiClient and gives it to the phone-captcha and
 * verify-code data sources, which the two login view models receive. It also registers the block
 * repositories and one shared IM source. Factories build a new instance on every get(), so each
 * view model gets its own data source. The IM source is the only single. This module must be
 * loaded into Koin before any of these types are requested.
 */
package app.live.di

import auth.AuthApi
import app.login.datasource.LoginPhoneSendCaptchaDatasource
import app.login.datasource.LoginPhoneSendCaptchaDatasourceImpl
import app.login.datasource.LoginPhoneVerifyCodeDatasource
import app.login.datasource.LoginPhoneVerifyCodeDatasourceImpl
import app.block.BlockInfoRepository
import app.block.BlockInfoRepositoryImpl
import app.block.BlockStatusRepository
import app.block.BlockStatusRepositoryImpl
import login.phone.viewmodel.LoginPhoneVerifyCodeViewModel
import login.phone.viewmodel.LoginSendPhoneCaptchaViewModel
import im.source.ImDataSource
import im.source.ImDataSourceImpl
import network.ApiClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/** 直播模块注入配置。 */
object LiveDiModules {
    val module: Module = module {
        // As a factory, this calls ApiClient.instance.create again on each resolution, not once
        // per app.
        factory<AuthApi> { ApiClient.instance.create(AuthApi::class.java) }
        factory<LoginPhoneSendCaptchaDatasource> { LoginPhoneSendCaptchaDatasourceImpl(get()) }
        factory<LoginPhoneVerifyCodeDatasource> { LoginPhoneVerifyCodeDatasourceImpl(get()) }

        // One IM source for the app: it holds the room that is entered and its listeners.
        single<ImDataSource> { ImDataSourceImpl() }

        factory<BlockStatusRepository> {
            BlockStatusRepositoryImpl(get())
        }
        factory<BlockInfoRepository> {
            BlockInfoRepositoryImpl(get())
        }

        // Koin's viewModel binding ties each instance to its owner's ViewModelStore, so the view
        // model and the data source it was given outlive a configuration change.
        viewModel { LoginSendPhoneCaptchaViewModel(get()) }
        viewModel { LoginPhoneVerifyCodeViewModel(get()) }
    }
}
