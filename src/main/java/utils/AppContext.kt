package utils

import android.content.Context
import app.storage.AppContextHolder

/** The application's context. */
val appContext: Context get() = AppContextHolder.appContext()
