/*
 * Points the attribution tracker's info provider at DeviceIdProvider, which returns the stored
 * device token.
 */
package app.lifecycle

import register.attribution.RegisterAdjustTracker

internal object DeviceIdConfigInit : (RegisterAdjustTracker.AdjustInfoProvider) -> Unit {
    override fun invoke(provider: RegisterAdjustTracker.AdjustInfoProvider) {
        provider.provider = DeviceIdProvider
    }
}
