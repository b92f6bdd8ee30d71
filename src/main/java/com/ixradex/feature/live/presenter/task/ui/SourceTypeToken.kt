/*
 * Gson type token capturing String, used for the source lookup.
 */
package com.ixradex.feature.live.presenter.task.ui

import com.google.gson.reflect.TypeToken

class SourceTypeToken: TypeToken<String>()
