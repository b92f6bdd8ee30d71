/*
 * Implements MyRepo over ApiService, awaiting each call and reducing failure to null.
 */
package app.main2

import app.api.ApiService
import com.ixradex.feature.foundation.bean.RankEntranceBean
import com.pelvinix.ixradex.splash.bean.SplashAdvertResponse

class MyRepoImpl(private val api:ApiService):MyRepo {

    override suspend fun getRankEntrance(): RankEntranceBean? {
        return  api.getTabDisplay().await()?.run {
            if (isSuccess()) data else null
        }
    }

    override suspend fun getSplashAdvert(): SplashAdvertResponse? {
        // Passes the await flags as given and returns only data, without the isSuccess check used
        // for the rank entrance.
        return  api.getSplash().await(true, false)?.data
    }
}
