package app.liveroom2

import androidx.lifecycle.ViewModel

/** The base of the live room's view models. */
abstract class BaseViewModel : ViewModel()
