/*
 * Koin module wiring the swipe and greetings features: the API comes from ApiClient.instance, and
 * each repository and view model gets its dependency through get().
 */
package di

import com.cynovo.ixradex.feature.message.swipe.ui.greetings.GreetingsSelectViewModel
import message.greetings.GreetingsSelectRepo
import message.greetings.GreetingsSelectRepoImpl
import message.swipe.MessageSwipeViewModel
import message.swipe.api.SwipeCardApi
import network.ApiClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import swipe.repo.MessageSwipeRepo
import swipe.repo.MessageSwipeRepoImpl

val messageSwipeModule = module {
    // Factory bindings create a new instance for every get() call instead of sharing one.
    factory<SwipeCardApi> {
        ApiClient.instance.create(SwipeCardApi::class.java)
    }
    factory<MessageSwipeRepo> {
        MessageSwipeRepoImpl(get())
    }
    factory<GreetingsSelectRepo> {
        GreetingsSelectRepoImpl(get())
    }
    viewModel {
        MessageSwipeViewModel(get())
    }
    viewModel {
        GreetingsSelectViewModel(get())
    }
}
