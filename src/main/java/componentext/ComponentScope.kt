package componentext

import androidx.fragment.app.Fragment
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.scope.Scope

/** The fragment's own Koin scope when it has one, else the root scope. */
@OptIn(KoinInternalApi::class)
fun Fragment.getComponentScope(): Scope = getKoinScope()

@JvmName("componentScopeOf")
fun getComponentScope(fragment: Fragment): Scope = fragment.getComponentScope()
