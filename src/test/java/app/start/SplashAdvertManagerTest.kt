/*
 * Tests SplashAdvertManager reading an advert JSON that the test writes to KeyValueStore under the
 * manager's data key. setUp initializes AppContextHolder so the store has an application context,
 * and drops the manager's cached advert so each test reads the store afresh. The tests check the
 * show limit and the start and expiry times.
 */
package app.start

import app.storage.AppContextHolder
import app.storage2.StorageConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import storage.KeyValueStore

/** The splash advert MainActivity shows at a hot start: the stored advert, its daily limit and its time window. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SplashAdvertManagerTest {

    @Before
    fun setUp() {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())
        // Without this, an advert kept from an earlier test could be returned instead of the
        // stored JSON.
        SplashAdvertManager.setCachedAdvert(null)
    }

    private fun store(json: String) = KeyValueStore.getInstance().putString(SplashAdvertManager.getDataKey(), json)

    @Test
    fun storedAdvertIsShownUntilTheDailyLimit() {
        // With showLimit 1 the first getAdvert returns the advert, and after one onAdvertShown it
        // is expected to be withheld.
        store("""{"linkUrl":"app://router.example/live","imageUrl":"/data/advert.png","showLimit":1}""")

        val advert = SplashAdvertManager.getAdvert()
        // imageUrl is expected to come out as imagePath, and linkUrl as schema.
        assertEquals("/data/advert.png", advert?.imagePath)
        assertEquals("app://router.example/live", advert?.schema)

        SplashAdvertManager.onAdvertShown()
        assertNull(SplashAdvertManager.getAdvert())
    }

    @Test
    fun advertOutsideItsTimeWindowIsNotShown() {
        // The JSON times are written in seconds, so the millisecond clock is divided by 1000.
        val now = System.currentTimeMillis() / 1000
        store("""{"imageUrl":"/data/advert.png","expireAt":${now - 10}}""")
        assertNull(SplashAdvertManager.getAdvert())

        // Cleared again so that the second JSON is read from the store, not any advert kept from
        // the first call.
        SplashAdvertManager.setCachedAdvert(null)
        // A startAt one hour ahead means the advert is not due yet.
        store("""{"imageUrl":"/data/advert.png","startAt":${now + 3600}}""")
        assertNull(SplashAdvertManager.getAdvert())
    }
}
