/*
 * Hosts the Angel7 room stage: on its first view creation it inflates one layout and fills its
 * containers with child fragments, one PrilaFen7VideoFragment per seat numbered 1 to 7 plus an
 * Angel7RoomTopFragment for the top area. Each child is looked up by its own tag before it is
 * added, so children that already exist are reused instead of duplicated. The lifecycle overrides
 * at the end call the super method and then forward the same event to the Sensors Data
 * FragmentTrackHelper.
 */
package com.ixradex.feature.live_angel7.room.stage.fragment

import app.resources.ViewIds
import databinding.OneClickGiftCost
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class Angel7RoomStageFragment : Fragment() {
    /**
     * Kept after the view is destroyed, so a later onCreateView hands back the same root and does
     * not run initView again.
     */
    private var binding: OneClickGiftCost? = null
    /**
     * Each tag below names one child slot and is used both to add the child and to find it again,
     * so every tag must stay unique and unchanged for existing children to be found.
     */
    private val angel7PresenterTag = "LiveAngel7StagePresenterTag"

    private val angel7Vide2Tag = "LiveAngel7StageVideo2Tag"

    private val angel7Vide3Tag = "LiveAngel7StageVideo3Tag"

    private val angel7Vide4Tag = "LiveAngel7StageVideo4Tag"

    private val angel7Vide5Tag = "LiveAngel7StageVideo5Tag"

    private val angel7Vide6Tag = "LiveAngel7StageVideo6Tag"

    private val angel7Vide7Tag = "LiveAngel7StageVideo7Tag"

    private val angel7VideTopTag = "LiveAngel7VideTopTag"

    /**
     * Runs one independent check-and-add per slot, each in its own committed transaction, so no
     * slot depends on another being present.
     */
    private fun initModules() {
        childFragmentManager.run {
            val presentFragment = findFragmentByTag(angel7PresenterTag)
            // A child the child fragment manager has restored, for example after the host is
            // recreated, is found by its tag and is already added, so no second copy goes into the
            // same container.
            if (presentFragment == null || presentFragment.isAdded == false) {
                // The presenter container gets argument 1; slots 2 to 7 pass their own number in
                // the same way for mic containers 2 to 7.
                val presenterFragment =
                    PrilaFen7VideoFragment.newInstance(1)
                beginTransaction().add(
                    ViewIds.angel7_room_stage_presenter_fl,
                    presenterFragment,
                    angel7PresenterTag
                ).commit()
            }

            val video2Fragment = findFragmentByTag(angel7Vide2Tag)
            if (video2Fragment == null || video2Fragment.isAdded == false) {
                val fragment = PrilaFen7VideoFragment.newInstance(2)
                beginTransaction().add(
                    ViewIds.angel7_room_stage_mic2_fl,
                    fragment,
                    angel7Vide2Tag
                ).commit()
            }

            val video3Fragment = findFragmentByTag(angel7Vide3Tag)
            if (video3Fragment == null || video3Fragment.isAdded == false) {
                val fragment = PrilaFen7VideoFragment.newInstance(3)
                beginTransaction().add(
                    ViewIds.angel7_room_stage_mic3_fl,
                    fragment,
                    angel7Vide3Tag
                ).commit()
            }

            val video4Fragment = findFragmentByTag(angel7Vide4Tag)
            if (video4Fragment == null || video4Fragment.isAdded == false) {
                val fragment = PrilaFen7VideoFragment.newInstance(4)
                beginTransaction().add(
                    ViewIds.angel7_room_stage_mic4_fl,
                    fragment,
                    angel7Vide4Tag
                ).commit()
            }

            val video5Fragment = findFragmentByTag(angel7Vide5Tag)
            if (video5Fragment == null || video5Fragment.isAdded == false) {
                val fragment = PrilaFen7VideoFragment.newInstance(5)
                beginTransaction().add(
                    ViewIds.angel7_room_stage_mic5_fl,
                    fragment,
                    angel7Vide5Tag
                ).commit()
            }

            val video6Fragment = findFragmentByTag(angel7Vide6Tag)
            if (video6Fragment == null || video6Fragment.isAdded == false) {
                val fragment = PrilaFen7VideoFragment.newInstance(6)
                beginTransaction().add(
                    ViewIds.angel7_room_stage_mic6_fl,
                    fragment,
                    angel7Vide6Tag
                ).commit()
            }

            val video7Fragment = findFragmentByTag(angel7Vide7Tag)
            if (video7Fragment == null || video7Fragment.isAdded == false) {
                val fragment = PrilaFen7VideoFragment.newInstance(7)
                beginTransaction().add(
                    ViewIds.angel7_room_stage_mic7_fl,
                    fragment,
                    angel7Vide7Tag
                ).commit()
            }

            // The top area uses a different fragment type, built with no argument, but follows the
            // same tag check.
            val videoTopFragment = findFragmentByTag(angel7VideTopTag)
            if (videoTopFragment == null || videoTopFragment.isAdded == false) {
                val topFragment = Angel7RoomTopFragment()
                beginTransaction().add(
                    ViewIds.angel7_room_stage_top_fl,
                    topFragment,
                    angel7VideTopTag
                ).commit()
            }
        }
    }


    private fun initView() {
        initModules()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only the first call inflates and builds the children; once binding is set, the existing
        // root is returned unchanged.
        if (binding == null) {
            binding = OneClickGiftCost.inflate(inflater, container, false)
            initView()
        }
        return binding?.root
    }

    /**
     * Each tracked override calls super first and then reports the same event to
     * FragmentTrackHelper, so the helper sees the lifecycle in the order the fragment goes through
     * it.
     */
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
