/*
 * Checks OssClient.uploadFile against the StubServer. In the first test a real JPEG is written to
 * the cache directory and uploaded under the member id given in OssFileData; the stub's
 * oss_objects table and the progress callback are then compared. The second test shows that a
 * missing file fails before the stub records any credential request. setUp points ApiClient at the
 * stub and initialises AppContextHolder.
 */
package oss

import android.graphics.Bitmap
import android.graphics.Color
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import app.oss.OssFileData
import kotlinx.coroutines.runBlocking
import network.ApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.StubServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class OssClientTest {
    private val server = StubServer()
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
        AppContextHolder.initialize(context, StorageConfig())
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        ApiClient.reset()
    }

    @Test
    fun anImageIsUploadedWithTheMembersStsCredentials() {
        val photo = File(context.cacheDir, "photo.jpg")
        photo.outputStream().use {
            // A 64x48 red bitmap compressed at quality 90 gives a non-empty JPEG to upload.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        var progressed = 0L
        val result = runBlocking {
            OssClient.uploadFile(context, OssFileData(photo, "7", "photo.jpg", emptyMap())) { current, _ -> progressed = current }
        }
        assertTrue(result.message, result.isSuccess)
        assertTrue(result.data.url, result.data.url.endsWith("/upload/7/photo.jpg"))
        // The object key is media/ followed by the path that the returned URL ends with.
        val stored = server.table("oss_objects")["media/upload/7/photo.jpg"] as ByteArray
        assertTrue(stored.isNotEmpty())
        // The last progress value reported must equal the stored byte count, so progress ends at
        // the full size.
        assertEquals(stored.size.toLong(), progressed)
    }

    @Test
    fun aMissingFileFailsBeforeAnyTokenIsAsked() {
        val result = runBlocking {
            OssClient.uploadFile(context, OssFileData(File(context.cacheDir, "gone.jpg"), "7", "", emptyMap()))
        }
        assertFalse(result.isSuccess)
        // The credentials table stays empty, so no credential request reached the stub.
        assertTrue(server.table("oss_credentials").isEmpty())
    }
}
