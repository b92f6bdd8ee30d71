package com.ixradex.feature.moment.display.ui.detail

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.moment.api.MomentApi
import com.pelvinix.ixradex.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import network.ApiClient
import router.Router
import toast.ToastHelper

/**
 * A moment's detail page (route `/moment/detail`): loads the moment of its "moment_id"
 * (`moment/v1/detail`) and shows it in the moment preview (`/media/previewNew`), whose back press
 * hands the moment back to the list; a moment the server doesn't give closes the page.
 */
class MomentDetailActivity : AppCompatActivity() {

    var momentId: String? = null
    private var request: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Router.inject(this)
        setContentView(FrameLayout(this).apply { id = R.id.moment_preview_container })
        if (savedInstanceState != null) return
        request = ApiClient.instance.create(MomentApi::class.java).getMomentDetail(momentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val moment = response.body()?.data
                if (moment == null) {
                    ToastHelper.show(response.body()?.error)
                    finish()
                    return@subscribe
                }
                val fragment = Router.build("/media/previewNew", "moment" to moment) as Fragment
                supportFragmentManager.beginTransaction().add(R.id.moment_preview_container, fragment).commitNow()
            }, { finish() })
    }

    override fun onDestroy() {
        request?.dispose()
        super.onDestroy()
    }
}
