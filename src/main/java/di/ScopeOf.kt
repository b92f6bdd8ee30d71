package di

import android.content.ComponentCallbacks
import app.scope.resolveScope
import org.koin.core.scope.Scope

/** The Koin scope a screen resolves its view models from (see [resolveScope]). */
fun scopeOf(component: ComponentCallbacks): Scope = component.resolveScope()
