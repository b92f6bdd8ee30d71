package app.modules

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The room settings' Koin module (SettingsHolder). Its view model, app.settings.JalraLorViewModel,
 * waits for merger.MemberRelationMerger, which is not in the tree; until it is, the module defines
 * nothing.
 */
fun createModule(): Module = module { }
