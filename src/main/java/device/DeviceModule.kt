package device

import app.device.repo.DeviceRepoImpl
import org.koin.dsl.module

/** The device reports' Koin module: one DeviceManager over the device repository. */
object DeviceModule {
    val module = module {
        single<DeviceManager> { DeviceManagerImpl(DeviceRepoImpl()) }
    }
}
