package app.lifecycle

import network.core.NetworkManager

/** At login: the network stack is (re)initialised with its current settings. */
internal object NetworkInitTask : () -> Unit {
    override fun invoke() {
        NetworkManager.initialize(AppLifecycleManager.instance.application)
    }
}
