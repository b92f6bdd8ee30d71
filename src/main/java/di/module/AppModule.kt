/*
 * Koin bindings for email login: ApiClient builds the MailAuthApi, and each data source and the
 * view model gets its single constructor argument by type through get().
 */
package di.module

import app.auth.api.MailAuthApi
import app.login.email.EmailHistoryDatasource
import app.login.email.EmailHistoryDatasourceImpl
import login.email.datasource.LoginEmailDataSource
import login.email.datasource.LoginEmailDataSourceImpl
import network.ApiClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import Rc.LoginEmailViewModel

val module: Module = module {
    // factory builds a new instance on every request, so each injection point gets its own service
    // object.
    factory<MailAuthApi> {
        ApiClient.createService(
            ApiClient.ClientType.FULL,
            MailAuthApi::class.java
        )
    }

    factory<LoginEmailDataSource> {
        LoginEmailDataSourceImpl(
            get()
        )
    }

    factory<EmailHistoryDatasource> {
        EmailHistoryDatasourceImpl(
            get()
        )
    }

    viewModel {
        LoginEmailViewModel(
            get()
        )
    }
}
