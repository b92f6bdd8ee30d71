package app.constants

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "xhdpi")
class AppConstantsTest {
    @Test
    fun sizesAreDpScaledToTheScreenDensity() {
        // xhdpi is two pixels per dp
        assertEquals(200, AppConstants.defaultLimit)
        assertEquals(356, AppConstants.maxCount)
    }
}
