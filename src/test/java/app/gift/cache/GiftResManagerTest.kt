package app.gift.cache

import android.os.Looper
import app.resource.EffectResourceConfig
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import network.ApiClient
import org.junit.After
import org.junit.Assert.assertEquals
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

    private fun zipOf(vararg files: Pair<String, String>): ByteArray {
        val bytes = ByteArrayOutputStream()
        ZipOutputStream(bytes).use { zip ->
            files.forEach { (name, text) -> zip.putNextEntry(ZipEntry(name)); zip.write(text.toByteArray()); zip.closeEntry() }
        }
        return bytes.toByteArray()
    }

    private fun md5(bytes: ByteArray) = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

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
    fun aGiftsEffectIsDownloadedUnpackedAndFoundByItsId() {
        val zip = zipOf("gift_id_7.mp4" to "video", "gift_id_7.svga" to "svga")
        val base = System.getProperty(ApiClient.BASE_URL_PROPERTY)
        server.table("gift_files")["rose.zip"] = zip
        server.table("gift_resources")["7"] = mapOf("id" to "7", "url" to "${base}gift/v1/files/rose.zip", "digest" to md5(zip))

        assertEquals("", GiftResManager.getMp4Res("7"))
        val (ok, dir, msg) = download("7")
        assertTrue(msg, ok)
        assertEquals("$dir/gift_id_7.mp4", GiftResManager.getMp4Res("7"))
        assertEquals("$dir/gift_id_7.svga", GiftResManager.getSvgaRes("7"))
        assertTrue(GiftResManager.hasLocalResource("7"))
    }

    @Test
    fun aZipThatFailsItsMd5IsRefusedAndLeavesNothing() {
        val zip = zipOf("gift_id_8.mp4" to "video")
        val base = System.getProperty(ApiClient.BASE_URL_PROPERTY)
        server.table("gift_files")["bad.zip"] = zip
        server.table("gift_resources")["8"] = mapOf("id" to "8", "url" to "${base}gift/v1/files/bad.zip", "digest" to md5("other".toByteArray()))

        val (ok, _, _) = download("8")
        assertTrue(!ok)
        assertEquals("", GiftResManager.getMp4Res("8"))
    }
}
