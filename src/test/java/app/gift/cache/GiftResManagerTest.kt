/*
 * Runs GiftResManager against a stub server that serves gift resource records and zip files. setUp
 * starts the server, points ApiClient at it through a system property, initializes storage and
 * starts the manager with pre-download off. tearDown stops the server, clears the property and
 * resets ApiClient, so the next test builds a client for a new address. The test downloads one
 * gift on demand and checks that its files are found by id. It checks that a zip whose digest does
 * not match is refused. It then starts the manager again with zero delay and waits for listed
 * gifts to arrive without being requested.
 */
package app.gift.cache

import android.os.Looper
import app.resource.EffectResourceConfig
import app.storage.AppContextHolder
import app.storage2.StorageConfig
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
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class GiftResManagerTest {
    /**
     * One server per test instance; start() in setUp returns its base URL.
     */
    private val server = StubServer()

    @Before
    fun setUp() {
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
        val context = RuntimeEnvironment.getApplication()
        AppContextHolder.initialize(context, StorageConfig())
        GiftResManager.init(context, EffectResourceConfig().apply { setPreDownloadRes(false) })
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        ApiClient.reset()
    }

    /**
     * Builds an in-memory zip with one entry per (name, text) pair. The names follow the
     * gift_id_<id> pattern that the lookups below are expected to find.
     */
    private fun zipOf(vararg files: Pair<String, String>): ByteArray {
        val bytes = ByteArrayOutputStream()
        ZipOutputStream(bytes).use { zip ->
            files.forEach { (name, text) -> zip.putNextEntry(ZipEntry(name)); zip.write(text.toByteArray()); zip.closeEntry() }
        }
        return bytes.toByteArray()
    }

    /**
     * Returns the MD5 digest as lowercase hex, two digits per byte. This is the form stored under
     * "digest" for the manager to compare.
     */
    private fun md5(bytes: ByteArray) = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

    /**
     * Starts a download and waits up to 10 s for its callback, idling the main looper and sleeping
     * 20 ms per turn. If no callback comes, it returns a failure with "timed out", so the
     * assertion message explains why.
     */
    private fun download(id: String): Triple<Boolean, String, String> {
        var result: Triple<Boolean, String, String>? = null
        GiftResManager.downloadSingleEffectRes(id) { ok, path, msg -> result = Triple(ok, path, msg) }
        val end = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return result ?: Triple(false, "", "timed out")
    }

    @Test
    fun giftEffectsAreDownloadedOnDemandCheckedAndPreloaded() {
        val zip = zipOf("gift_id_7.mp4" to "video", "gift_id_7.svga" to "svga")
        val base = System.getProperty(ApiClient.BASE_URL_PROPERTY)
        server.table("gift_files")["rose.zip"] = zip
        // The record's url points back at the stub server's file route, so the download is served
        // by the same server.
        server.table("gift_resources")["7"] = mapOf("id" to "7", "url" to "${base}gift/v1/files/rose.zip", "digest" to md5(zip))

        // Nothing is local before the download, so the lookup yields an empty string.
        assertEquals("", GiftResManager.getMp4Res("7"))
        val (ok, dir, msg) = download("7")
        // msg is used as the assertion message, so a failed download shows the manager's reason.
        assertTrue(msg, ok)
        // Both files from the zip are expected inside the directory reported by the callback.
        assertEquals("$dir/gift_id_7.mp4", GiftResManager.getMp4Res("7"))
        assertEquals("$dir/gift_id_7.svga", GiftResManager.getSvgaRes("7"))
        assertTrue(GiftResManager.hasLocalResource("7"))

        // A zip that fails its md5 is refused and leaves nothing.
        val bad = zipOf("gift_id_8.mp4" to "video")
        server.table("gift_files")["bad.zip"] = bad
        // The digest is computed from other bytes, so it cannot match this zip.
        server.table("gift_resources")["8"] = mapOf("id" to "8", "url" to "${base}gift/v1/files/bad.zip", "digest" to md5("other".toByteArray()))
        assertFalse(download("8").first)
        assertEquals("", GiftResManager.getMp4Res("8"))

        // With pre-download on, the gifts of the list are fetched when it arrives.
        for (id in listOf("21", "22")) {
            val gift = zipOf("gift_id_$id.mp4" to "video $id")
            server.table("gift_files")["g$id.zip"] = gift
            server.table("gift_resources")[id] = mapOf("id" to id, "url" to "${base}gift/v1/files/g$id.zip", "digest" to md5(gift))
        }
        // Incomplete: no md5, so it is not fetched.
        server.table("gift_resources")["23"] = mapOf("id" to "23", "url" to "${base}gift/v1/files/g23.zip")

        // Here init runs without setPreDownloadRes(false) and with zero delay; the loop below
        // waits up to 10 s for gifts 21 and 22 to appear.
        GiftResManager.init(RuntimeEnvironment.getApplication(), EffectResourceConfig().apply { setDownloadDelayMillis(0) })
        val end = System.currentTimeMillis() + 10_000
        while ((GiftResManager.getMp4Res("21").isEmpty() || GiftResManager.getMp4Res("22").isEmpty()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(GiftResManager.getMp4Res("21").endsWith("/gift_id_21.mp4"))
        assertTrue(GiftResManager.getMp4Res("22").endsWith("/gift_id_22.mp4"))
        // Gift 23 is expected to count as configured while its mp4 lookup stays empty, so being
        // listed and having local files are separate states.
        assertTrue(GiftResManager.isGiftConfigured("23"))
        assertEquals("", GiftResManager.getMp4Res("23"))
    }
}
