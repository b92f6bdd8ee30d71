/*
 * Loads one member's moment list from getMomentDetailList, passing target_id, the id of the last
 * shown moment and the page counter mPage kept by the base fragment. getDataObservable builds each
 * request and maps the response into ItemWrapper rows keyed by recom_id. getItemType turns each
 * wrapped Moment into a MomentAdapter in member display mode. target_id is passed to the API as it
 * stands, null included, so it should be set before the first load.
 */
package com.ixradex.feature.moment.display.ui.list

import recycler.ItemType
import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.moment.api.MomentApi
import app.moment.adapter2.MomentAdapter
import com.ixradex.feature.moment.common.bean.Moment
import com.ixradex.feature.moment.display.ui.base.BaseMomentFragment
import com.ixradex.feature.moment.display.view.MomentCardView
import com.obrovan.core.common.api.ApiResult
import errors.ErrorToastUtils
import app.moment.config.MomentFeature
import utils.LifecycleUtils
import network.ApiClient
import io.reactivex.Observable as DataObservable
import request.RequestConfig
import router.Router
import tasks.TaskRunner
import wrapper.ItemWrapper

/**
 * 个人详情下的广场列表
 */
class MemberMomentListFragment : BaseMomentFragment() {
    /**
     * Set from outside, such as by MemberMomentListFragmentInjection, and read on every request;
     * it stays null until then.
     */
    var target_id: String? = null
    private val TAG: String = MemberMomentListFragment::class.java.simpleName

    override fun getDataObservable(
        context: Context,
        refresh: Boolean,
        position: Int,
        item: Any?,
        config: RequestConfig<out Unit>?
    ): DataObservable<out List<Any>> {
        val applicationContext = context.applicationContext
        // Only an ItemWrapper whose item is a Moment yields an id; a missing item or a null
        // moment_id falls back to "0".
        val momentId = ((item as? ItemWrapper<*>)?.item as Moment?)?.moment_id ?: "0"
        // 刷新或首页时从头加载
        var lastMomentId = "0"
        // Example: refresh false, position 5 and an item wrapping moment_id "123" sends "123" with
        // mPage unchanged; a refresh or position 0 sends "0" and resets mPage to 1.
        if (!refresh && position != 0) {
            lastMomentId = momentId
        } else {
            mPage = 1
        }
        MomentFeature.logger.v(TAG, "getDataObservable ::  momentId = $lastMomentId, page = $mPage")
        val observable = ApiClient.instance
                .create(MomentApi::class.java)
                .getMomentDetailList(
                        target_id,
                    lastMomentId,
                    mPage.toString()
                )
                .map({ response ->
                    var errorHolder: String? = null
                    val moments: List<Moment> = if (response.isSuccessful) {
                        response.body()?.data ?: emptyList()
                    } else {
                        // On a failed response, the parsed error text, if there is any, is kept in
                        // errorHolder and the page is treated as empty.
                        val apiResult: ApiResult? =
                                ErrorToastUtils.parseError(applicationContext, response)
                        apiResult?.error?.let {
                            errorHolder = it
                        }
                        emptyList()
                    }
                    MomentFeature.logger.v(
                            TAG, "getDataObservable.onResponse :: page = " +
                            "${mPage}, code = ${response.code()}, moments = ${moments.size}"
                    )

                    // 页面仍处于活跃状态时检查空数据
                    TaskRunner.runDelayed {
                        // The check runs later on TaskRunner, so it first confirms the fragment is
                        // still active before calling checkEmptyData with this response's error
                        // and list.
                        if (LifecycleUtils.isActive(this)) {
                            checkEmptyData(errorHolder, moments)
                        }
                    }

                    // Each row is keyed by recom_id, with "" when it is null.
                    moments.map { moment ->
                        ItemWrapper<Moment>(moment.recom_id ?: "", moment)
                    }
                })
        return observable
    }

    override fun getItemType(context: Context, item: Any?, position: Int):
            ItemType<*, out RecyclerView.ViewHolder>? {
        // Rows that are not ItemWrapper, or that wrap something other than a Moment, get no item
        // type (null).
        return when (item) {
            is ItemWrapper<*> -> {
                (item.item as? Moment)?.run {
                    MomentAdapter(context, this, mIsSelectMoment, MomentCardView.DisplayMode.Member, this@MemberMomentListFragment)
                }
            }
            else -> null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Router.enterButton(this)
    }
}
