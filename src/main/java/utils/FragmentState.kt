package utils

import androidx.fragment.app.Fragment

/** True while the fragment is attached to an activity that is not finishing or destroyed. */
val Fragment.isActive: Boolean get() = LifecycleUtils.isAlive(this)
