/*
 * Gson type token capturing Int, used for the enable_relaunch lookup.
 */
package com.ixradex.feature.live.presenter.task.ui

import com.google.gson.reflect.TypeToken

class EnabledRelaunchTypeToken: TypeToken<Int>()
