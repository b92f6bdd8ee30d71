package com.obrovan.core.uikit.component

import android.app.Dialog
import android.content.Context
import com.obrovan.base.analysis.event.AlsScreen

/**
 * Base of the kit's dialogs. It is reported to analytics as a screen whose name is the value of
 * the dialog's @PopupType, else its class name; a dialog may override getScreenName per state.
 */
open class UiKitBaseDialog(context: Context) : Dialog(context), AlsScreen {

    /** The name analytics reports for a dialog class. */
    @Target(AnnotationTarget.CLASS)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class PopupType(val value: String)

    override fun getScreenName(): String =
        javaClass.getAnnotation(PopupType::class.java)?.value ?: javaClass.simpleName
}
