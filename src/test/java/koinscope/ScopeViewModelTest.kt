/*
 * Shows that scopeViewModel, in a child fragment, finds a ViewModel that exists only inside the
 * Koin scope of a parent fragment implementing AndroidScopeComponent. The test loads a module that
 * declares RoomViewModel in the "room" scope. It adds RoomFragment to an activity and SeatFragment
 * as that fragment's child, then reads the seat's view model.
 */
package koinscope

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import org.koin.mp.KoinPlatformTools
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScopeViewModelTest {

    class RoomViewModel(val room: String) : ViewModel()

    class RoomFragment : Fragment(), AndroidScopeComponent {
        /**
         * The scope is created lazily from Koin's default context on first access. It uses id
         * "room" and the same "room" qualifier that the test module's scope declaration uses.
         */
        override val scope: Scope by lazy {
            KoinPlatformTools.defaultContext().get().createScope("room", named("room"))
        }

        override fun onCloseScope() {}
    }

    class SeatFragment : Fragment() {
        val viewModel: RoomViewModel by scopeViewModel()
    }

    @Test
    fun aChildFragmentResolvesItsViewModelFromTheParentsScope() {
        loadKoinModules(module { scope(named("room")) { viewModel { RoomViewModel("room 7") } } })
        Robolectric.buildActivity(FragmentActivity::class.java).setup().use { host ->
            val activity = host.get()
            val room = RoomFragment()
            // commitNow attaches the parent synchronously, so its childFragmentManager can take
            // the seat on the next lines and both fragments are attached before the view model is
            // read.
            activity.supportFragmentManager.beginTransaction().add(room, "room").commitNow()
            val seat = SeatFragment()
            room.childFragmentManager.beginTransaction().add(seat, "seat").commitNow()

            assertEquals("room 7", seat.viewModel.room)
        }
    }
}
