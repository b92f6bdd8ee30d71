package moduledsl

import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.ScopeDSL

/**
 * Definitions that live in a room page's Koin scope (the one BaseLiveContainerFragment creates
 * under its class's name): each room page gets its own instances, and its child screens share them.
 */
fun Module.liveModule(scopeSet: ScopeDSL.() -> Unit) =
    scope(TypeQualifier(BaseLiveContainerFragment::class), scopeSet)
