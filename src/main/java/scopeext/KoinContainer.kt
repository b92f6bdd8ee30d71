package scopeext

import androidx.fragment.app.Fragment
import org.koin.android.ext.android.getKoin
import org.koin.core.Koin

/** The Koin container this fragment resolves from. */
fun Fragment.getContainer(): Koin = getKoin()
