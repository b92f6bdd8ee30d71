/*
 * Flag for replacing the resize model, off by default.
 */
package com.pelvinix.ixradex.config.setting.bean.module

import androidx.annotation.Keep

@Keep
data class RegistryReplace(
    var resize_model_replace:Boolean = false
)
