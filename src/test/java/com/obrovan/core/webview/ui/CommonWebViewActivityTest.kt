/*
 * Opens CommonWebViewActivity through the /webview route, and WebTransparentDialogFragment through
 * its show helper, both against a StubServer, and checks the url each web container loads. setUp
 * starts the server and points ApiClient at it through a system property. It also installs
 * PageBridge as the extJs presenter, so the test can reach the container. tearDown closes
 * activities newest first, stops the server and clears the property.
 */
package com.obrovan.core.webview.ui

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.obrovan.core.webview.WebTransparentDialogFragment
import app.presenter.ActivityPresenter
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import network.ApiClient
import webcontainer.WebContainer
import webview.config.WebViewManager
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.Router
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class CommonWebViewActivityTest {
    private val pages = mutableListOf<AutoCloseable>()

    /** The page's JS bridge, as the app's WebViewSetup hands one to WebViewManager. */
    private object PageBridge : ActivityPresenter {
        var container: WebContainer? = null
        override fun initialize(activity: AppCompatActivity, webView: WebContainer, isDebug: (() -> Boolean)?) {
            container = webView
        }
        override fun destroy() {}
    }

    private val server = StubServer()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var baseUrl: String

    @Before
    fun setUp() {
        baseUrl = server.start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, baseUrl)
        AppContextHolder.initialize(app, StorageConfig())
        Router.start(app)
        WebViewManager.getConfig().extJs = { PageBridge }
    }

    @After
    fun tearDown() {
        pages.asReversed().forEach { it.close() }
        server.stop()
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
    }

    @Test
    fun webRouteOpensTheCommonWebViewOnTheStubPage() {
        val pageUrl = baseUrl + "h5/rules"
        Router.build("/webview").withParam("page_url", pageUrl).navigate()

        val started = shadowOf(app).nextStartedActivity
        assertEquals(CommonWebViewActivity::class.java.name, started.component?.className)

        // Only create() is run here, not setup(). The loaded url is read straight afterwards.
        Robolectric.buildActivity(CommonWebViewActivity::class.java, started).create().also { pages += it }

        val loaded = PageBridge.container!!.getLoadedUrl()!!
        assertEquals(pageUrl, loaded)
        // What the web view was asked to load is the stub server's page.
        val page = ApiClient.httpClient().newCall(Request.Builder().url(loaded).build()).execute()
        assertTrue(page.body!!.string().contains("<title>rules</title>"))
    }

    @Test
    fun webDialogHostsThePageInATransparentDialog() {
        val pageUrl = baseUrl + "h5/panel"
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().also { pages += it }.get()

        val dialog = WebTransparentDialogFragment.show(pageUrl, true, host.supportFragmentManager)!!
        // Idling runs the dialog's pending fragment work, so its child CommonWebViewFragment
        // exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()

        // single() fails unless the dialog holds exactly one child fragment.
        val page = dialog.childFragmentManager.fragments.single() as CommonWebViewFragment
        assertTrue(page.pageTransparent)
        assertEquals(pageUrl, PageBridge.container!!.getLoadedUrl())
        // A blank url makes show return null instead of a dialog.
        assertEquals(null, WebTransparentDialogFragment.show(" ", true, host.supportFragmentManager))
    }
}
