/*
 * Builds a Koin module with factories for LoginApi and MyLoginRepo, plus a GuideViewModel binding
 * that needs one caller-supplied argument.
 */
package di.modules

import app.login.network.LoginApi
import app.guide.GuideViewModel
import loginrepo.MyLoginRepo
import loginrepo.MyLoginRepoImpl
import network.ApiClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object AppModules {
    val module: Module = module {
        factory {
            ApiClient.create(LoginApi::class.java)
        }
        factory<MyLoginRepo> {
            val api = get<LoginApi>()
            MyLoginRepoImpl(api)
        }
        // The caller must pass the first constructor argument as parameter 0, and Koin resolves
        // the second.
        viewModel { parameters ->
            GuideViewModel(
                parameters.get(0),
                get()
            )
        }
    }
}
