package di

import android.content.ComponentCallbacks
import component.ScopeHolder
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.scope.Scope

/** The Koin scope a screen resolves its view models from: its own (a scope holder's or a scoped component's), else Koin's root scope. */
@OptIn(KoinInternalApi::class)
fun scopeOf(component: ComponentCallbacks): Scope = (component as? ScopeHolder)?.scope ?: component.getKoinScope()
