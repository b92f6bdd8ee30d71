/*
 * Exercises the JavaScript bridge's bindInviteCode call against a StubServer, whose URL becomes
 * the API base URL. A member is signed in through the captcha helpers, and the bridge is set as
 * the web view config's extra JS object. A /webview route opens CommonWebViewActivity on the
 * server's h5/invite page. Calling web_bindInviteCode must show a code dialog and then an inviter
 * dialog, and confirming both must make the web view load a javascript URL that calls the named
 * callback. awaitMain polls each asynchronous step, and tearDown undoes setUp's global state.
 */
package com.pelvinix.ixradex.h5.javascript

import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.lifecycle.KoinBootstrap
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import com.obrovan.core.webview.ui.CommonWebViewActivity
import network.ApiClient
import network.ApiClientFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.Router
import stubs.server.AuthApiStub
import stubs.server.StubServer
import webview.config.WebViewManager

@RunWith(RobolectricTestRunner::class)
class IxradexJavascriptInterfaceTest {
    /**
     * Opened pages, closed in tearDown in reverse order of opening.
     */
    private val pages = mutableListOf<AutoCloseable>()
    private val server = StubServer()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var baseUrl: String

    @Before
    fun setUp() {
        // Release and reset happen before the base URL property is set; reset runs again after the
        // property is cleared in tearDown.
        ApiClientFactory.release()
        ApiClient.reset()
        baseUrl = server.start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, baseUrl)
        AppContextHolder.initialize(app, StorageConfig())
        Router.start(app)
        // Koin is started only when no global context exists, while stopKoin in tearDown runs
        // either way.
        if (GlobalContext.getOrNull() == null) startKoin { modules(KoinBootstrap.modules) }
    }

    @After
    fun tearDown() {
        pages.asReversed().forEach { it.close() }
        stopKoin()
        server.stop()
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        ApiClient.reset()
    }

    /** Runs the main looper until [done] holds, as the network answers on other threads. */
    private fun <T> awaitMain(done: () -> T?): T {
        // At most 300 passes of at least 20 ms each. Each pass idles the main looper and returns
        // the first non-null value of done.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            done()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /**
     * A plain cast, not as?, so a fragment under that tag that is not a DialogFragment throws
     * instead of being waited on.
     */
    private fun FragmentManager.dialog(tag: String) = awaitMain { findFragmentByTag(tag) as DialogFragment? }

    @Test
    fun bindInviteCodeFromThePageBindsTheCodeAndCallsThePageBack() {
        // The captcha is issued to the phone key and read back for sign-in. The member_id from the
        // sign-in data serves as the invite code.
        AuthApiStub.issueCaptcha(server, "phone:+6281")
        val member = AuthApiStub.signIn(server, "phone:+6281", AuthApiStub.captchaOf(server, "phone:+6281"))
        @Suppress("UNCHECKED_CAST")
        val inviteCode = (member["data"] as Map<String, Any?>)["member_id"] as String
        // The bridge as WebViewSetup hands it to the web view module.
        val bridge = IxradexJavascriptInterface()
        // The config returns this same bridge instance, so the test can call it directly and later
        // read its web view.
        WebViewManager.getConfig().extJs = { bridge }
        Router.build("/webview").withParam("page_url", baseUrl + "h5/invite").navigate()
        // The route only records the intent, which nextStartedActivity hands to buildActivity.
        val activity = Robolectric.buildActivity(CommonWebViewActivity::class.java, shadowOf(app).nextStartedActivity)
            .setup().also { pages += it }.get()

        // Called from Kotlin, not from page script; the argument is the name of the callback.
        bridge.web_bindInviteCode("onInviteBound")
        val fragments = activity.supportFragmentManager
        val codeDialog = fragments.dialog("H5InviteCodeEditDialog")
        codeDialog.requireView().findViewById<EditText>(com.pelvinix.ixradex.R.id.invite_code_dialog_edit_text)!!
            .setText(inviteCode)
        codeDialog.requireView().findViewById<View>(com.pelvinix.ixradex.R.id.invite_code_dialog_positive)!!.performClick()
        fragments.dialog("H5InviterInfoDialog").requireView()
            .findViewById<View>(com.pelvinix.ixradex.R.id.inviter_info_dialog_positive)!!.performClick()

        // The bridge's web view is expected to be set by now; the !! fails the test otherwise.
        val webView = bridge.mCustomWebView!!.currentWebView as WebView
        // takeIf yields null until the last loaded URL names the callback, which keeps awaitMain
        // polling.
        val called = awaitMain { shadowOf(webView).lastLoadedUrl?.takeIf { "onInviteBound" in it } }
        // The callback is called with an empty template literal, inside a try/catch that logs the
        // name and the error.
        assertEquals("javascript:try{onInviteBound(``)}catch(e){console.log(\"onInviteBound\", e)}", called)
    }
}
