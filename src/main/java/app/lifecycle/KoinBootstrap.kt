package app.lifecycle

import android.app.Application
import koin.bootstrap.KoinStarter
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.module.Module

/**
 * Starts Koin for the Application: the application is handed in from attachBaseContext, Koin is
 * started from onCreate with it as the Android context and the app's modules.
 */
object KoinBootstrap {
    private var application: Application? = null

    /**
     * The Koin modules of the app. A part adds its module here when it comes into the build
     * (AppDiModule.module, di.messageSwipeModule, di.modules.AppModules.module, di.module.module,
     * app.di.appModule, app.di.modules.diModule, the parts' own modules, ...).
     */
    val modules: List<Module> = listOf(
        app.live.di.LiveDiModules.module,
        app.products.di.ProductsModule.module,
        app.remote.RemoteConfigServiceImpl.module,
        app.start.AppDiModule.module,
        *livebase.LiveBaseModule.plugins,
        *memberedit.MemberEditModule.getPlugins(),
        app.member.di.module,
        app.di.modules.diModule,
        di.module.module,
        app.message.di.MessageModule.messageModule,
        app.login.di.loginModule,
        app.modules.ModuleFactory.create(),
        *app.main.HomeRecommendFeature.getModules().toTypedArray(),
        *face.alivecheck.AliveCheckModule.modules,
        *com.ixradex.feature.live_angel7.room.stage.PrilaFen7StageModule.modules,
        *app.locale.LanguageFeature.getModules(),
        *koin.MemberReportModule.modules4,
        *belnedor.di.AppModules.modules,
        *app.lordanix.LordaNixModule.dependencies,
        *addfriend.LiveRoomAddFriendModule.modules,
        moment.publish.repository.MomentPublishRepository.module,
        *com.ixradex.feature.home.appraise.AppraisePopManager.getModules(),
        *ai.hello.di.TordaNorModules.modules,
        app.garratix.di.GarraTixModule.module,
        device.DeviceModule.module,
        service.AlsService.module,
        app.di.appModule,
        di.messageSwipeModule,
    )

    fun setApplication(application: Application) {
        this.application = application
    }

    fun initKoin() {
        val app = application ?: error("KoinBootstrap.setApplication has not been called")
        val koinApplication = KoinStarter.startKoin {
            androidContext(app)
            modules(modules)
        }
        // Koin's own entry points (inject, viewModel, getKoin) read its global context: the same
        // application is registered there.
        GlobalContext.startKoin(koinApplication)
    }
}
