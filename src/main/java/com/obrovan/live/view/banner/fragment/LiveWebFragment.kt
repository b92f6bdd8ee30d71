/*
 * Shows one banner item as a web page inside a child fragment supplied by the router, with an
 * optional caption, and reports lifecycle and visibility changes to Sensors Analytics. setData
 * must be called before onCreateView, which inflates the binding and then passes the item's link
 * and title to addRoomPKFragment. That method adds the web child into web_container at most once
 * per child fragment manager, but it sets the caption on every call.
 */
package com.obrovan.live.view.banner.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import live.R
import app.text.StringUtils
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import banner.BannerItemData
import databinding.FragmentLiveWebBinding
import router.Router

class LiveWebFragment : Fragment() {

    private var mBinding: FragmentLiveWebBinding? = null
    private var data: BannerItemData? = null

    /**
     * Returns this for chaining after construction; the item is read only when the view is next
     * created.
     */
    fun setData(data: BannerItemData?): LiveWebFragment {
        this.data = data
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentLiveWebBinding.inflate(inflater, container, false)
        addRoomPKFragment(data?.linkUrl, data?.title)
        return mBinding?.root
    }

    private fun addRoomPKFragment(url: String?, text: String?) {
        // The tag check stops a second web child from being stacked into the container when
        // onCreateView runs again on the same fragment instance, since the child manager still
        // holds the first one.
        if (childFragmentManager.findFragmentByTag("room_web_view_banner_fragment") == null) {
            // The safe cast means a null or non-Fragment result from the router skips the add,
            // leaving the container empty while the caption is still set; a null linkUrl is passed
            // through as the url value.
            val fragment = Router.enterText("/webview/fragment", "url" to url) as? Fragment
            if (fragment != null) {
                // commit is asynchronous, so the child is attached after this method returns.
                childFragmentManager.beginTransaction()
                    .add(R.id.web_container, fragment, "room_web_view_banner_fragment")
                    .commit()
            }
        }
        // Same caption rule as the image banner: null, empty or whitespace-only text hides the
        // caption.
        if (StringUtils.isBlankOrNull(text)) {
            mBinding?.text?.visibility = View.GONE
        } else {
            mBinding?.text?.visibility = View.VISIBLE
            mBinding?.text?.text = text
        }
    }

    // Reports fragment lifecycle and visibility changes to Sensors Analytics.
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
