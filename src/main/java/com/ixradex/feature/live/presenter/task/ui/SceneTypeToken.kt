/*
 * Gson type token capturing String, used for the scene lookup.
 */
package com.ixradex.feature.live.presenter.task.ui

import com.google.gson.reflect.TypeToken

class SceneTypeToken: TypeToken<String>()
