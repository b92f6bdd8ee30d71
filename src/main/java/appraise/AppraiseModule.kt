package appraise

import appraise.api.AppraiseApi
import appraise.repo.AppraiseRepo
import appraise.repo.AppraiseRepoImpl
import appraise.ui.AppraiseViewModel
import jE.b_2
import network.ApiClient

/**
 * Definitions run API, then repo, then view model. The repo lambda resolves AppraiseApi and the
 * view-model lambda resolves AppraiseRepo when invoked.
 */
val appraiseModule: dE.a_2 =
    b_2.b {
        // All three definitions share this qualifier.
        val scopedQualifier = hE.c_2.e
        // Api
        val apiFactory = bE.a_2(
            aE.a_2<AppraiseApi>(scopedQualifier.a(), AppraiseApi::class, null,
                { ApiClient.instance.create(AppraiseApi::class.java) }, aE.d_2.Factory, emptyList())
        )
        f(apiFactory)
        aE.e_2(this, apiFactory)
        // Repo
        val repoFactory = bE.a_2(
            aE.a_2<AppraiseRepo>(scopedQualifier.a(), AppraiseRepo::class, null,
                { AppraiseRepoImpl(f(AppraiseApi::class, null, null)) }, aE.d_2.Factory, emptyList())
        )
        f(repoFactory)
        aE.e_2(this, repoFactory)
        // ViewModel
        val viewModelFactory = bE.a_2(
            aE.a_2<AppraiseViewModel>(scopedQualifier.a(), AppraiseViewModel::class, null,
                { AppraiseViewModel(f(AppraiseRepo::class, null, null)) }, aE.d_2.Factory, emptyList())
        )
        f(viewModelFactory)
        aE.e_2(this, viewModelFactory)
    }
