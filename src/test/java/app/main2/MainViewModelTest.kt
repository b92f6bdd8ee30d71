/*
 * Gives MainViewModel a fake MyRepo whose rank-entrance JSON the test swaps between loads, then
 * checks the female-task URL and the reply task after startLoad and after each refresh. Main is
 * replaced by an UnconfinedTestDispatcher around each test, so the view model's launches run
 * inside those calls and their values can be read right after.
 */
package app.main2

import com.google.gson.Gson
import com.ixradex.feature.foundation.bean.RankEntranceBean
import com.pelvinix.ixradex.splash.bean.SplashAdvertResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Under Robolectric, so that the Android main dispatcher is loaded inside the sandbox.
@RunWith(RobolectricTestRunner::class)
@OptIn(ExperimentalCoroutinesApi::class)
class MainViewModelTest {

    /**
     * Fake repository: entrance is mutable so the test can change what the next load returns, and
     * fail makes getRankEntrance throw as if offline.
     */
    private class Repo(var entrance: RankEntranceBean?, var fail: Boolean = false) : MyRepo {
        override suspend fun getRankEntrance(): RankEntranceBean? {
            if (fail) throw IllegalStateException("offline")
            return entrance
        }

        /**
         * The splash advert is always null here; only the rank entrance matters to these
         * assertions.
         */
        override suspend fun getSplashAdvert(): SplashAdvertResponse? = null
    }

    private fun entrance(json: String) = Gson().fromJson(json, RankEntranceBean::class.java)

    @Before
    fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun tabDisplayGivesTheFemaleTaskEntriesAndAFailedLoadKeepsThem() {
        val repo = Repo(entrance("""{"female_task":{"h5_url":"https://t/h5"},"normal_female_task":{"url":"https://t/n"},
            "female_reply_task":{"h5_url":"https://t/reply","user_list":[{}]}}"""))
        val model = MainViewModel(repo)
        model.startLoad()
        // When both female_task h5_url and normal_female_task url are present, h5_url is the one
        // used.
        assertEquals("https://t/h5", model.femaleTaskUrl().value)
        assertEquals("https://t/reply", model.femaleReplyTask().value?.h5Url)

        repo.entrance = entrance("""{"normal_female_task":{"url":"https://t/n"}}""")
        model.refresh()
        // With female_task gone, the URL falls back to normal_female_task's url, and the reply
        // task, now absent, becomes null.
        assertEquals("https://t/n", model.femaleTaskUrl().value)
        assertEquals(null, model.femaleReplyTask().value)

        // A load that throws leaves the last values in place instead of clearing them.
        repo.fail = true
        model.refresh()
        assertEquals("https://t/n", model.femaleTaskUrl().value)
    }
}
