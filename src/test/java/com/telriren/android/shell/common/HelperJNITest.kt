package com.telriren.android.shell.common

import android.app.Application
import com.telriren.ErrorMessages
import com.telriren.ReportCache2
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HelperJNITest {

    @Test
    fun missingNativeLibraryGivesNullAndSavesTheError() {
        ReportCache2.cache.clear()

        // The native library is not in this build: the call, the load and the retry all fail.
        assertNull(HelperJNI.`P₣P₣P₱P₱P₱₱`(52, arrayOf<Any>("x")))

        assertTrue(ReportCache2.cache.containsKey(ErrorMessages.ERROR.key))
    }
}
