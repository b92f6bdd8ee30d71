/*
 * Handles the reply to the rating-popup request. It shows the dialog only when the server asks for
 * it and the app is visible. A success with data.need_pop true shows the dialog on the current
 * FragmentActivity and stores the time under "appraise_pop_show_time", the key AppraisePopManager
 * reads to enforce its interval. Non-success responses and failures are only logged. Both
 * callbacks clear the manager's in-flight flag.
 */
package com.ixradex.feature.home.appraise

import androidx.fragment.app.FragmentActivity
import appraise.appraiseScope
import com.ixradex.feature.home.appraise.bean.AppraisePopResponse
import com.obrovan.base.network.legacy.bean.ResponseWrapper
import app.storage.AppContextHolder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import storage.KeyValueStore

class AppraisePopCallback : Callback<ResponseWrapper<AppraisePopResponse>> {
    override fun onResponse(
        call: Call<ResponseWrapper<AppraisePopResponse>>,
        response: Response<ResponseWrapper<AppraisePopResponse>>
    ) {
        if (response.isSuccessful) {
            val data = response.body()?.data
            appraiseScope.logInfo(
                AppraisePopManager.getLogTag(), "appraise_pop -> getAppraisePop :::: onResponse :: " +
                        "need_pop = ${
                            data?.need_pop
                        }, isAppVisible = ${AppContextHolder.isAppVisible()}"
            )
            // All three conditions must hold. If the current activity is not a FragmentActivity,
            // no dialog is shown and no time is saved.
            if (data != null && data.need_pop && AppContextHolder.isAppVisible()) {
                (AppContextHolder.getCurrentActivity() as? FragmentActivity)?.supportFragmentManager?.let {
                    AppraiseDialog.show(manager = it)
                    // The time is written even when show() skips because a dialog is already
                    // attached.
                    KeyValueStore.getInstance().putLong(
                        "appraise_pop_show_time",
                        System.currentTimeMillis()
                    )
                }
            }
        } else {
            appraiseScope.logError(
                AppraisePopManager.getLogTag(), "appraise_pop -> getAppraisePop :::: " +
                        "onResponse :: errorBody =" + " ${response.errorBody()}"
            )
        }
        // Clearing the flag on every response lets the next showAppraiseDialog call proceed.
        AppraisePopManager.getPopRequesting().set(false)
    }

    override fun onFailure(
        call: Call<ResponseWrapper<AppraisePopResponse>>,
        t: Throwable
    ) {
        appraiseScope.logError(
            AppraisePopManager.getLogTag(), "appraise_pop -> getAppraisePop :::: onFailure " +
                    ":: message = ${t.message}"
        )
        AppraisePopManager.getPopRequesting().set(false)
    }

}
