/*
 * Checks that a presenter who opens their own room page is told by toast that the camera
 * permission is missing. The test signs in member 7, who is the fixture's default host. It starts
 * the router, loads the room plugins and stores member 7 as the local member. It then shows the
 * room page and polls until the latest toast matches the string resource.
 */
package com.ixradex.feature.live.room

import account2.AccountFacade
import app.member.MemberInfoLocalDataSourceImpl
import com.obrovan.core.account.bean.Credential
import com.obrovan.data.member_info.bean.MemberBean
import kotlinx.coroutines.runBlocking
import com.pelvinix.ixradex.R
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import router.Router

/** The presenter enters their room without the camera permission: the room page tells them. */
@RunWith(RobolectricTestRunner::class)
class LiveRoomCameraPermissionTest {
    @get:Rule val room = RoomPageFixture()

    @After fun tearDown() = AccountFacade.logout()

    @Test
    fun aPresenterWithoutTheCameraIsTold() {
        // Member 7 matches the host id in the fixture's room row, so the signed-in member is the
        // room's presenter.
        AccountFacade.login(Credential("7", "mira", "im-7"), true)
        Router.start(RuntimeEnvironment.getApplication())
        loadKoinModules(RoomLauncher.plugins.toList())
        // runBlocking makes the suspend save finish before the page is shown.
        runBlocking { MemberInfoLocalDataSourceImpl().saveMemberInfo(MemberBean().apply { id = "7" }, "login") }
        // The live id passed is roomId + 1, the live_id the fixture's room row holds.
        room.show(LiveRoomFragment.newInstance(room.roomId, room.roomId + 1, 2, null, null))
        val text = RuntimeEnvironment.getApplication().getString(R.string.feature_live_str_no_camera_permission)
        // If the toast never matches within the default 5000 ms, withTimeout throws and the test
        // fails.
        room.await { ShadowToast.getTextOfLatestToast() == text }
    }
}
