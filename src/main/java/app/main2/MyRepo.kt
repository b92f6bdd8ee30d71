/*
 * Declares suspending lookups for a rank entrance and a splash advert, each possibly null.
 */
package app.main2

import com.ixradex.feature.foundation.bean.RankEntranceBean
import com.pelvinix.ixradex.splash.bean.SplashAdvertResponse

interface MyRepo {
    suspend fun getRankEntrance():RankEntranceBean?
    suspend fun getSplashAdvert(): SplashAdvertResponse?
}
