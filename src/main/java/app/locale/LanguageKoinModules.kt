/*
 * Binds the account and setting APIs, repositories and view models used by the language feature.
 * Every binding is a factory, so each injection builds a new instance.
 */
package app.locale

import account.AccountApi
import app.setting3.BindEmailApi
import app.setting3.BindEmailRepo
import app.setting3.BindEmailRepoImpl
import app.setting3.LanguageRepoImpl
import app.setting3.SettingApi
import app.setting3.SettingRepoImpl
import network.ApiClient
import org.koin.dsl.module
import setting.fragment.BindEmailViewModel
import setting.viewmodel.SettingApiViewModel
import setting.viewmodel.SettingViewModel

/**
 * 设置模块的 Koin 依赖注入模块
 */
val languageModule = module {

    // APIs
    factory { ApiClient.instance.create(AccountApi::class.java) }
    // SettingRepoImpl is exposed as BindEmailApi, while LanguageRepoImpl is exposed as SettingApi
    // further down.
    factory<BindEmailApi> { SettingRepoImpl(get()) }

    // ViewModels
    factory {
        // Both interfaces are requested by type. Koin resolves them when the view model is
        // created, so their bindings may appear later in the module.
        SettingViewModel(get<BindEmailApi>(), get<SettingApi>())
    }

    // Repository
    factory<BindEmailRepo> { BindEmailRepoImpl(get()) }
    factory { BindEmailViewModel(get<BindEmailRepo>()) }

    // Setting Repository
    factory<SettingApi> { LanguageRepoImpl(get()) }
    factory { SettingApiViewModel(get<SettingApi>()) }
}
