/*
 * Checks that H5UrlBuilder appends only the set arguments the URL lacks, and that a null URL
 * yields null.
 */
package h5

import com.obrovan.core.liveroom.utils.bean.H5ArgumentBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class H5UrlBuilderTest {
    @Test
    fun addsTheSetArgumentsThatTheUrlLacks() {
        val arguments = H5ArgumentBean().apply { room_id = "12"; mode = "3"; live_id = "9" }
        // mode is already in the URL, so its value 1 stays and 3 is not added. room_id and live_id
        // are appended in that order.
        assertEquals(
            "https://h5.example/rank?half=1&mode=1&room_id=12&live_id=9",
            H5UrlBuilder.build("https://h5.example/rank?half=1&mode=1", arguments)
        )
        assertNull(H5UrlBuilder.buildUrl(null, arguments))
    }
}
