/*
 * Resolves the is_upload variable as a Boolean for SelectAvatarActivity and passes it to
 * setUploadMode.
 */
package com.ixradex.member_edit.ui.avatar

import androidx.annotation.Keep
import com.google.gson.reflect.TypeToken
import app.state.ComponentType
import extra.ExtraType
import injection.BaseInjection
import app.variables.VariableResolver

@Keep
class SelectAvatarActivityInjection : BaseInjection<SelectAvatarActivity>() {
  override fun getType(): ComponentType = ComponentType.ACTIVITY

  override fun inject(
    target: Any,
    injector: VariableResolver,
  ) {
    // A target of any other type casts to null, so nothing is set.
    val activity = target as? SelectAvatarActivity
    val activityFieldType = object : TypeToken<Boolean>() {}.type
    // A null result leaves the activity's default upload mode of true.
    val xIsUpload = injector.getVariable(this, activity, "is_upload", activityFieldType, Boolean::class, ExtraType.AUTO) as Boolean?
    xIsUpload?.let {loginWithSmsParam ->
      activity?.setUploadMode(loginWithSmsParam)
    }
  }
}
