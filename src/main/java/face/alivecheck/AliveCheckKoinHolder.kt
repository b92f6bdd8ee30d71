/*
 * Registers with Koin how the face check API, its two repositories and two view models are built;
 * the API is created from the full ApiClient, repositories receive it by injection, and view
 * models get a repository plus the caller's first parameter. Nothing is built until first
 * requested.
 */
package face.alivecheck

import com.pelvinix.feature.face.check.api.FaceCheckApi
import network.ApiClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import Vo.AliFaceCheckRepo
import Vo.FaceAliCheckRepoImpl
import Vo.FaceAliveCheckRepo
import Vo.FaceAliveCheckRepoImpl
import app.facecheck.viewmodel.FaceAliveCheckViewModel
import app.facecheck.viewmodel.FaceAliveCheckViewModel2

/**
 * AliveCheckModule 的 Koin 模块（Api / Repository / ViewModel），由 AliveCheckModule 注册。
 */
val aliveCheckModule = module(createdAtStart = false) {
    // FaceCheckApi — 供仓库层使用
    factory<FaceCheckApi> {
        ApiClient.createService(
            ApiClient.ClientType.FULL,
            FaceCheckApi::class.java
        )
    }

    // Repositories
    factory<FaceAliveCheckRepo> { FaceAliveCheckRepoImpl(get()) }
    factory<AliFaceCheckRepo> { FaceAliCheckRepoImpl(get()) }

    // ViewModels
    viewModel { params -> FaceAliveCheckViewModel2(get(), params.get(0)) }
    viewModel { params -> FaceAliveCheckViewModel(get(), params.get(0)) }
}
