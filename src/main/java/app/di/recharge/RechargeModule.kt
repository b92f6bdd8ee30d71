package app.di.recharge

import app.di.core.Module
import app.di.core.ModuleFactory
import network.ApiClient
import guardian.GuardianApi
import guardian.rank.mapper.MemberGuardianViewModel
import guardian2.GuardianRepo
import guardian2.GuardianRepoImpl

/**
 * 守护排行相关的依赖注入模块
 */
val rechargeModule : Module = ModuleFactory.module {
    // A new GuardianApi instance is built through ApiClient each time it is resolved. The repo
    // below gets it through get().
    factory {
        // 提供 GuardianApi 实例 - 用于与服务器通信
        ApiClient.create(GuardianApi::class.java)
    }
    // Bound under the GuardianRepo interface, so the get() in the view model below resolves to
    // this implementation.
    factory<GuardianRepo> {
        // 提供 GuardianRepo 实例 - 负责数据仓库逻辑
        GuardianRepoImpl(get())
    }
    viewModel {
        // 提供 MemberGuardianViewModel 实例
        // 注入所需的依赖项: GuardianRepo
        MemberGuardianViewModel(get())
    }
}
