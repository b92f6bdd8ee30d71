/*
 * Shows a live game video stage by inflating one layout and filling three of its containers with
 * child video frame fragments, built with the arguments 1, 2 and 3 through the child fragment
 * manager. Placement runs each time the view is created, and a tag check keeps frames from being
 * added twice. Each overridden lifecycle callback calls the framework first and then reports the
 * event to FragmentTrackHelper.
 */
package com.ixradex.feature.live.game.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import databinding.LiveGameVideoStageBinding as MedalItem
import resources.R

class LiveGameVideoStageFragment : Fragment() {

    private val TAG = LiveGameVideoStageFragment::class.java.simpleName
    /**
     * Kept across onCreateView calls, so a later call reuses the same binding instead of inflating
     * again.
     */
    private var _binding: MedalItem? = null
    /**
     * Throws IllegalStateException when read while _binding is null.
     */
    private val binding get() = checkNotNull(_binding)

    companion object {
        fun newInstance(bundle: Bundle?): LiveGameVideoStageFragment {
            val fragment = LiveGameVideoStageFragment()
            // The bundle is set as the arguments unchanged, and a null bundle leaves the fragment
            // with no arguments.
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Adds one video frame fragment per role (presenter, male, female)
     * unless a fragment with that tag is already added.
     */
    private fun initModules() {
        val fragmentManager: FragmentManager = childFragmentManager
        var fragment = fragmentManager.findFragmentByTag("PresenterVideoFrameFragment")
        // After recreation, the child manager restores tagged fragments, so this check finds them
        // and skips adding a second copy; a frame is only placed when its tag is missing or not
        // added.
        if (fragment == null || !fragment.isAdded) {
            fragment = LiveGameVideoFrameFragment.newInstance(
                1
            )
            // commit() runs later, not at once, which is why each tag is looked up on its own
            // instead of relying on the previous transaction.
            fragmentManager.beginTransaction()
                .replace(R.id.more_count_view, fragment, "PresenterVideoFrameFragment")
                .commit()
        }
        fragment = fragmentManager.findFragmentByTag("MaleVideoFrameFragment")
        if (fragment == null || !fragment.isAdded) {
            fragment =
                LiveGameVideoFrameFragment.newInstance(2)
            fragmentManager.beginTransaction()
                .replace(R.id.enter_button, fragment, "MaleVideoFrameFragment").commit()
        }
        fragment = fragmentManager.findFragmentByTag("FemaleVideoFrameFragment")
        if (fragment == null || !fragment.isAdded) {
            fragment =
                LiveGameVideoFrameFragment.newInstance(3)
            fragmentManager.beginTransaction()
                .replace(R.id.intro_container, fragment, "FemaleVideoFrameFragment")
                .commit()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        if (_binding == null) {
            // attachToRoot is false because the fragment framework attaches the returned root to
            // the container itself.
            _binding = MedalItem.inflate(layoutInflater, container, false)
        }
        // Runs before the view is returned; the queued transactions run later, once the view
        // holding the target containers is in place.
        initModules()
        return _binding?.root
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Calls super first so the tracker sees the updated hidden state.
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
