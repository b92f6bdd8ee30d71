/*
 * Shows one banner item as an image with an optional caption, and reports lifecycle and visibility
 * changes to the Sensors Analytics tracker. The item must be passed through setData before
 * onCreateView runs, because the view reads it only once, when it is inflated. The item is kept
 * only in a field, not in the arguments Bundle, so it does not survive the framework re-creating
 * the fragment.
 */
package com.obrovan.live.view.banner.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.image.ImageLoader
import app.text.StringUtils
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import banner.BannerItemData
import databinding.FragmentLiveImageBinding

class LiveImageFragment : Fragment() {

    private var mBinding: FragmentLiveImageBinding? = null
    private var data: BannerItemData? = null

    /**
     * Returns this so it can be chained onto construction, as in
     * LiveImageFragment().setData(item); calling it after the view exists does not update the
     * image or caption.
     */
    fun setData(data: BannerItemData?): LiveImageFragment {
        this.data = data
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        mBinding = FragmentLiveImageBinding.inflate(inflater, container, false)
        // A null binding or a null item passes nulls to the loader.
        ImageLoader.loadUrlDrawable(mBinding?.image, data?.imageUrl)
        // A null, empty or whitespace-only title hides the caption row entirely, so a title of "
        // " gives GONE rather than an empty strip.
        if (StringUtils.isBlankOrNull(data?.title)) {
            mBinding?.text?.visibility = View.GONE
        } else {
            mBinding?.text?.visibility = View.VISIBLE
            mBinding?.text?.text = data?.title
        }
        return mBinding?.root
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
