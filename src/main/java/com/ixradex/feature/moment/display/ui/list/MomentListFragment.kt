/*
 * Shows the recommended moment list, paging through getPlaygroundRecommend with the last moment id
 * and the mPage counter kept by the base fragment. getDataObservable maps each response into
 * ItemWrapper rows keyed by recom_id and schedules an empty-data check. getItemType turns each
 * wrapped Moment into a MomentAdapter. Two event handlers, run on the main thread, refresh the
 * list while userVisibleHint is true, and one of them first scrolls back to the top. The screen
 * name "广场" is reported through AlsScreen.
 */
package com.ixradex.feature.moment.display.ui.list

import recycler.ItemType
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.moment.api.MomentApi
import app.moment.adapter2.MomentAdapter
import com.ixradex.feature.moment.common.bean.Moment
import com.ixradex.feature.moment.display.ui.base.BaseMomentFragment
import com.obrovan.base.analysis.event.AlsScreen
import com.obrovan.core.common.api.ApiResult
import errors.ErrorToastUtils
import ui.stub.EmptyStub
import ui.stub.EmptyStubAlt
import app.moment.config.MomentFeature
import utils.LifecycleUtils
import app.logging2.LoggerFacade
import network.ApiClient
import io.reactivex.Observable as DataObservable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import request.RequestConfig
import tasks.TaskRunner
import wrapper.ItemWrapper

/**
 * 广场列表
 */
class MomentListFragment : BaseMomentFragment(), AlsScreen {

    private val TAG: String = MomentListFragment::class.java.simpleName

    override fun getDataObservable(
            context: Context,
            refresh: Boolean,
            position: Int,
            item: Any?,
            config: RequestConfig<out Unit>?
    ): DataObservable<out List<Any>> {
        val applicationContext = context.applicationContext
        // Only an item that is itself a Moment gives an id here; anything else, including null,
        // yields "0".
        val momentId = (item as? Moment)?.moment_id ?: "0"
        // 刷新或首页时从头加载
        var lastMomentId = "0"
        // Example: refresh false and position 3 sends the item's moment id with the current mPage;
        // refresh true or position 0 sends "0" and sets mPage to 1 first.
        if (!refresh && position != 0) {
            lastMomentId = momentId
        } else {
            mPage = 1
        }
        MomentFeature.logger.v(TAG, "getDataObservable ::  momentId = $lastMomentId, page = $mPage")
        val observable = ApiClient.instance
            .create(MomentApi::class.java)
            .getPlaygroundRecommend(
                lastMomentId,
                mPage.toString()
            )
            .map({ response ->
                var errorHolder: String? = null
                val moments: List<Moment> = if (response.isSuccessful) {
                    response.body()?.data ?: emptyList()
                } else {
                    // A failed call yields an empty page, and the parsed error text, when present,
                    // is carried to the empty-data check.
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
                    // The check is deferred on TaskRunner and skipped once the fragment is no
                    // longer active.
                    if (LifecycleUtils.isActive(this)) {
                        checkEmptyData(errorHolder, moments)
                    }
                }

                moments.map { moment ->
                    ItemWrapper<Moment>(moment.recom_id ?: "", moment)
                }
            })
            return observable
    }

    override fun getItemType(context: Context, item: Any?, position: Int):
            ItemType<*, out RecyclerView.ViewHolder>? {
        return when (item) {
            is ItemWrapper<*> -> {
                (item.item as? Moment)?.run {
                    // Unlike the member list, no display mode is passed, so MomentAdapter's
                    // default value for that parameter applies.
                    MomentAdapter(context, this, mIsSelectMoment, listener = this@MomentListFragment)
                }
            }
            else -> null
        }
    }

    override fun getScreenName(): String = "广场"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        LoggerFacade.logVerbose(TAG, "onCreateView:: ")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        LoggerFacade.logVerbose(TAG, "onResume:: ")
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    fun onLocationUpload(event: EmptyStub) {
        // Ignored while the fragment is not visible to the user, so a hidden tab does not reload.
        if (userVisibleHint) {
            mRefreshLayout?.autoRefresh()
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    fun onTabHomeDoubleClickEvent(event: EmptyStubAlt) {
        if (userVisibleHint && mRefreshLayout != null) {
            val layoutManager = mRecyclerView?.layoutManager
            // Scrolling is skipped when the first visible row is already 0 or the layout manager
            // is not linear; the refresh runs either way.
            if (layoutManager is LinearLayoutManager
                    && layoutManager.findFirstVisibleItemPosition() != 0) {
                mRecyclerView?.scrollToPosition(0)
            }
            mRefreshLayout?.autoRefresh()
        }
    }

}
