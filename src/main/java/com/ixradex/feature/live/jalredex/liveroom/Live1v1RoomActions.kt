package com.ixradex.feature.live.jalredex.liveroom

import analytics.Analytics
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import screenshot.ScreenShotInfo
import screenshot.ScreenShotListener

/** The room's view model lives in the room fragment's store, where its stage and top fragments find it. */
internal class RoomViewModelOwnerProducer(private val fragment: Fragment) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = fragment
}

/** The 1v1 view model (call prices, game list, living check) belongs to the room fragment too. */
internal class Live1v1ViewModelOwnerProducer(private val fragment: Fragment) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = fragment
}

/** A screenshot taken in the 1v1 room is reported with the room and the member called. */
internal class RoomScreenShotObserver(private val fragment: Live1v1RoomFragment) : ScreenShotListener {
    override fun onScreenShot(screenShotInfo: ScreenShotInfo) {
        Analytics.getTracker().track("/feature/live/1v1/screenshot") {
            put("room_id", fragment.mRoomId.toString())
            put("live_id", fragment.mLiveId.toString())
            put("mode", fragment.mRoomMode.toString())
            put("target_id", fragment.mMemberId)
        }
    }
}

/** The speaker button: turns the speaker on or off. */
internal class RoomActionClickListener(private val fragment: Live1v1RoomFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.mRoomViewModel.onSpeakerClick()
    }
}

/** Follows the room's states for the fragment, each flow in its own coroutine of [scope]. */
internal class RoomViewModelCollector(private val fragment: Live1v1RoomFragment) {
    fun launchIn(scope: CoroutineScope) {
        scope.launch { fragment.mRoomViewModel.liveRoom().collect(RoomInfoHandler(fragment)) }
        scope.launch { LiveClosedCollector(fragment).collect() }
        scope.launch { SessionEndCollector(fragment).collect() }
        scope.launch { MicStateCollector(fragment).collect() }
        scope.launch { SpeakerStateCollector(fragment).collect() }
        scope.launch { ProximityStateCollector(fragment).collect() }
        scope.launch { ExperienceCardCollector(fragment).collect() }
    }
}
