package com.pelvinix.ixradex.feature.member.horor.ui

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.lifecycle.KoinBootstrap
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import com.pelvinix.ixradex.R
import network.ApiClient
import network.ApiClientFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import router.RouteNavigator
import router.Router
import stubs.server.StubServer

/** The medal-wall link opens the medal page, which shows the member and the medals the server holds for them; a medal opens their honorary titles. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MemberMedalActivityTest {
    private val server = StubServer()

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        ApiClientFactory.release()
        ApiClient.reset()
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theMedalPageShowsTheMembersMedals() {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())
        server.table("members")["8"] = mapOf("id" to "8", "nickname" to "Severine")
        server.table("medals")["8"] = listOf(mapOf("collect_id" to 3, "effect_id" to 0, "content" to "Star of May", "expire_at" to "2027-05-31", "desc" to "May's best"))
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
        startKoin { modules(KoinBootstrap.modules) }

        Router.start(RuntimeEnvironment.getApplication())
        RouteNavigator.navigate("app://host/medal_wall?target_id=8")
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val activity = Robolectric.buildActivity(MemberMedalActivity::class.java, started).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)!!
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        assertEquals("Severine", activity.findViewById<TextView>(R.id.tv_nickname)!!.text.toString())
        assertEquals("1", activity.findViewById<TextView>(R.id.tv_count)!!.text.toString())
        assertEquals("Star of May", list.getChildAt(0).findViewById<TextView>(R.id.tv_effect_name)!!.text.toString())

        list.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<HonoraryTitleListDialog>().single()
        val titles = dialog.requireView().findViewById<RecyclerView>(R.id.honorary_dialog_list)!!
        waitFor { (titles.adapter?.itemCount ?: 0) > 0 }
        titles.measure(0, 0)
        titles.layout(0, 0, 1080, 1920)
        assertEquals("May's best", titles.getChildAt(0).findViewById<TextView>(R.id.tv_desc)!!.text.toString())
    }
}
