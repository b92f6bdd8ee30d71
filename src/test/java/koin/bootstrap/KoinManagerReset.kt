package koin.bootstrap

import org.robolectric.internal.ClassTracker
import org.robolectric.internal.ShadowProvider

/**
 * Robolectric creates the manifest's Application for every test, and each start of Koin through
 * KoinManager throws once one has started: after each test this closes the running Koin and
 * clears KoinManager, and stops Koin's own global context, where the same application is registered.
 */
class KoinManagerReset : ShadowProvider {
    override fun reset(classTracker: ClassTracker) {
        org.koin.core.context.GlobalContext.stopKoin()
        val koin = runCatching { KoinManager.get() }.getOrNull() ?: return
        koin.close()
        for (name in listOf("koinInstance", "koinApplication")) {
            KoinManager::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
    }

    override fun getProvidedPackageNames(): Array<String> = emptyArray()

    override fun getShadows(): Collection<Map.Entry<String, String>> = emptyList()
}
