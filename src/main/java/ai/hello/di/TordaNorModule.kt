/*
 * Wires this feature's Koin graph: a HelloApi built from the shared Retrofit client feeds three
 * repositories, and each repository feeds one view model. Every binding here is a factory or
 * viewModel, so each lookup builds a fresh HelloApi and repository instead of sharing one.
 */
package ai.hello.di

import tordanor.viewmodel.TordaNorAddViewModel
import tordanor.viewmodel.TordaNorDetailViewModel
import tordanor.viewmodel.TordaNorViewModel
import app.tordanor.repo.AddCustomHelloRepo
import app.tordanor.repo.AddCustomHelloRepoImp
import app.tordanor.repo.HelloApi
import app.tordanor.repo.HelloDetailRepo
import app.tordanor.repo.HelloDetailRepoImp
import app.tordanor.repo.HelloRepo
import app.tordanor.repo.HelloRepoImp
import network.ApiClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val tordaNorModule: Module = module {
    factory { ApiClient.retrofit.create(HelloApi::class.java) }// 使用 ApiClient 的 retrofit 实例创建 HelloApi
    // Bound to the interface type, so view models ask for HelloRepo and never name the Imp class.
    factory<HelloRepo> {
        HelloRepoImp(get<HelloApi>())
    }
    factory<AddCustomHelloRepo> {
        AddCustomHelloRepoImp(get<HelloApi>())
    }
    factory<HelloDetailRepo> {
        HelloDetailRepoImp(get<HelloApi>())
    }

    viewModel {
        TordaNorViewModel(repo = get<HelloRepo>())
    }
    viewModel {
        TordaNorAddViewModel(repo = get<AddCustomHelloRepo>())
    }
    viewModel {
        TordaNorDetailViewModel(repo = get<HelloDetailRepo>())
    }
}
