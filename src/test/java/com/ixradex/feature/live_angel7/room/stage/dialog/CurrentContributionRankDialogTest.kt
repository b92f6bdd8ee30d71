package com.ixradex.feature.live_angel7.room.stage.dialog

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import network.ApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class CurrentContributionRankDialogTest {
    private val server = StubServer()

    @Before
    fun setUp() {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())
        server.table("members")["21"] = mapOf("nickname" to "Lina", "avatar_url" to "")
        server.table("members")["22"] = mapOf("nickname" to "Omar", "avatar_url" to "")
        server.table("angel_contributions")["5002:7"] = mapOf("21" to 40, "22" to 90)
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        ApiClient.reset()
    }

    @Test
    fun theRankListsTheStageMembersContributorsHighestFirst() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = CurrentContributionRankDialog.show(activity.supportFragmentManager, 5001, 5002, 7, "a1", "7")!!
        ShadowLooper.idleMainLooper()
        val list: RecyclerView = dialog.requireView().findViewById(com.pelvinix.ixradex.R.id.contribution_rank_list)!!
        runBlocking {
            withTimeout(5000) {
                while (list.adapter?.itemCount != 2) {
                    ShadowLooper.idleMainLooper()
                    delay(20)
                }
            }
        }
        val title: TextView = dialog.requireView().findViewById(com.pelvinix.ixradex.R.id.contribution_rank_title)!!
        assertEquals("130", title.text.toString())
        val rows = (list.adapter as CurrentContributionRankDialog.ContributionRankAdapter).items
        assertEquals(listOf("Omar" to "90", "Lina" to "40"), rows.map { it.nickname to it.contribution })
    }
}
