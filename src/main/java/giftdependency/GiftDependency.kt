package giftdependency

import app.lordanix.LiveLordaNixViewModel
import gift.repo.LordaNixRepo
import gift.repo.LordaNixRepoImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The gift play part's Koin module: its repository on the app's IM source, and the play view
 * model (the pages pass whether they play in a live room).
 */
fun createDependency(): Module = module {
    single<LordaNixRepo> { LordaNixRepoImpl(get()) }
    viewModel { params -> LiveLordaNixViewModel(params.getOrNull<Boolean>() ?: false, get()) }
}
