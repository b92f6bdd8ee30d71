package service

import analysis.recommend.RecommendService
import analysis.recommend.RecommendServiceImpl
import analysis.recommend.RecommendTracker
import analysis.recommend.RecommendTrackerImpl
import network.recom.RecomDataSourceImpl
import org.koin.core.context.GlobalContext
import org.koin.dsl.module
import recommend.RecommendReporter

/**
 * The analysis services' locator: hands out the implementation of a service interface that the
 * running Koin graph binds, or null when none is bound (callers then track nothing).
 */
object AlsService {
    /** The analysis services' settings. */
    val config = AlsConfig()

    /** The services it hands out (in KoinBootstrap), each initialized once with the app's context (none in a test's Koin). */
    val module = module {
        single<RecommendService> {
            RecommendServiceImpl(RecommendReporter(RecomDataSourceImpl())).apply { initialize(getOrNull()) }
        }
        single<RecommendTracker> { RecommendTrackerImpl().apply { initialize(getOrNull()) } }
    }

    fun <T : Any> getService(clazz: Class<T>): T? = GlobalContext.getOrNull()?.getOrNull(clazz.kotlin)

    fun <T : Any> get(clazz: Class<T>): T? = getService(clazz)
}
