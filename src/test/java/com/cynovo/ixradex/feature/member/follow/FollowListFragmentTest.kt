package com.cynovo.ixradex.feature.member.follow

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.lifecycle.KoinBootstrap
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import network.ApiClient
import network.ApiClientFactory
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StubServer

/** The follow tab lists the members the signed-in member follows on the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FollowListFragmentTest {
    private val server = StubServer()

    @Before
    fun setUp() {
        ApiClientFactory.release()
        ApiClient.reset()
        AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())
        server.table("tokens")["token-7"] = "7"
        server.table("members")["8"] = mapOf("nickname" to "Eight", "age" to 21)
        server.table("relations")["7:8"] = "follow"
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
        ApiClientFactory.initialize { it.headers = mapOf("Authorization" to "token-7") }
        startKoin { modules(KoinBootstrap.modules) }
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        ApiClientFactory.release()
        ApiClient.reset()
    }

    @Test
    fun followTabListsTheFollowedMembers() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = FollowListFragment.newInstance(FollowListFragment.ARG_KEY_FOLLOW)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.binding!!.recyclerView
        val deadline = System.currentTimeMillis() + 10_000
        while (texts(list).none { it == "Eight" } && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
        }
        assertTrue(texts(list).toString(), texts(list).contains("Eight"))
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
