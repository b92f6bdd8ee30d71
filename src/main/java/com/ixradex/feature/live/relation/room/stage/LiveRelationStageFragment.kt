/*
 * Builds a live-room stage out of child fragments: a presenter, two video guests for mic positions
 * 2 and 3, a treasure box and ten audio seats, each placed in a fixed container and found again by
 * tag. Creating the view inflates the binding once, then queues layout work behind a post, adds
 * any missing child fragments and starts view-model collection tied to the lifecycle. A game-close
 * event with finish set removes the tagged children and runs the same find-or-add pass again.
 * getMemberLayoutView and initJalraLorFragment hold matching seat-index-to-container tables.
 */
package com.ixradex.feature.live.relation.room.stage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ixradex.feature.live.relation.room.stage.audio.LiveRelationStageJalraLorFragment
import com.ixradex.feature.live.room.stage.LiveRoomPresenterFragment as LiveRelationStagePresenterFragment
import com.ixradex.feature.live.relation.room.stage.video.LiveRelationStageGuestFragment
import com.obrovan.core.game.common.event.CloseGameEvent
import com.obrovan.core.liveroom.ui.treasure.LiveTreasureBoxFragment
import gameevent.GameEventListener
import animation.GiftAnimator
import kotlinx.coroutines.launch
import app.live.layout.LiveRelationStageBinding
import app.liveroom2.LiveRoomViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import live.relation.stage.LiveRelationStageViewModel
import app.resources.ViewIds
import app.live.room.RoomMember
import utils.LifecycleUtils
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.sqrt

class LiveRelationStageFragment : Fragment() {
    /**
     * Set in onCreateView and never set back to null here, so every binding lookup stays
     * null-safe.
     */
    internal var binding: LiveRelationStageBinding? = null
    /**
     * Koin sharedViewModel scopes this to the host activity, so it is shared with sibling
     * fragments; mViewModel belongs to this fragment alone.
     */
    internal val mRoomViewModel by sharedViewModel<LiveRoomViewModel>()
    internal val mViewModel by viewModel<LiveRelationStageViewModel>()
    /**
     * Created on first access; the guard makes late events a no-op once the fragment is no longer
     * alive or attached.
     */
    internal val gameListener by lazy {
        object : GameEventListener {
            override fun onCloseGame(closeGameEvent: CloseGameEvent) {
                super.onCloseGame(closeGameEvent)
                if (!LifecycleUtils.isAlive(this@LiveRelationStageFragment) || !isAdded) {
                    return
                }
                lifecycleScope.launch {
                    if (closeGameEvent.finish) {
                        reLoadModules()
                    }
                }
            }
        }
    }

    /**
     * Tags are the only way children are found again, so each tag must stay unique within
     * childFragmentManager.
     */
    private val relationPresenterTag = "LiveRelationStagePresenterFragment"
    private val relationVideoMic2GuestTag = "relationVideoMic2GuestTag"
    private val relationVideoMic3GuestTag = "relationVideoMic3GuestTag"

    /**
     * Seat index to container mapping must match initJalraLorFragment. Any audio index outside
     * 1..9, including 10, lands in fragmentContainer6, and unknown video indexes land in
     * clipContainer. Returns null for a null member or an unknown type, and once binding is gone.
     */
    internal fun getMemberLayoutView(member: RoomMember?): Pair<String, View>? {
        if (member == null) return null
        return if (member.position.type == "video") {
            var view: ViewGroup? = null
            when (member.position.index) {
                2 -> view = binding?.topClipContainer
                3 -> view = binding?.bottomClipContainer
                else -> view = binding?.clipContainer
            }
            view?.let { "video" to it }
        } else if (member.position.type == "audio") {
            var view: ViewGroup? = null
            when (member.position.index) {
                1 -> view = binding?.fragmentContainer5
                2 -> view = binding?.fragmentContainer7
                3 -> view = binding?.fragmentContainer8
                4 -> view = binding?.fragmentContainer9
                5 -> view = binding?.fragmentContainer10
                6 -> view = binding?.fragmentContainer1
                7 -> view = binding?.fragmentContainer2
                8 -> view = binding?.fragmentContainer3
                9 -> view = binding?.fragmentContainer4
                else -> view = binding?.fragmentContainer6
            }
            view?.let { "audio" to it }
        } else null

    }

    /**
     * Index 10, and any index outside 1..9, falls into the else branch and uses
     * fragmentContainer6, as getMemberLayoutView does. The fragment is added only when no fragment
     * with this tag exists or it is not added, which avoids stacking a second seat in the same
     * container.
     */
    private fun initJalraLorFragment(childFragmentManager: FragmentManager, index: Int) {
        val relationJalraLorSeatTag = "relationJalraLorSeatTag$index"
        val containerId = when (index) {
            1 -> ViewIds.fragmentContainer5
            2 -> ViewIds.fragmentContainer7
            3 -> ViewIds.fragmentContainer8
            4 -> ViewIds.fragmentContainer9
            5 -> ViewIds.fragmentContainer10
            6 -> ViewIds.fragmentContainer1
            7 -> ViewIds.fragmentContainer2
            8 -> ViewIds.fragmentContainer3
            9 -> ViewIds.fragmentContainer4
            else -> ViewIds.fragmentContainer6
        }
        val seatFragment = childFragmentManager.findFragmentByTag(relationJalraLorSeatTag)
        if (seatFragment == null || !seatFragment.isAdded) {
            val liveRelationStageJalraLorFragment = LiveRelationStageJalraLorFragment.createWithMicSeat(index)
            childFragmentManager.beginTransaction().add(containerId, liveRelationStageJalraLorFragment, relationJalraLorSeatTag).commit()
        }
    }

    /**
     * Posting to the root view delays the coroutine until after the current message, so the work
     * runs after the inflated views have been attached.
     */
    private fun initLayout() {
        binding?.run {
            root.post {
                lifecycleScope.launch {
                    LineLayoutCoroutine(this@LiveRelationStageFragment, this@run)
                }
            }
        }
    }

    /**
     * Each child uses find-by-tag-then-add so that running this again never adds a duplicate of a
     * child that is still attached. Each add is its own commit, which runs later rather than at
     * once.
     */
    private fun initModules() {
        childFragmentManager.run {
            var relationPresenterFragment = findFragmentByTag(relationPresenterTag)
            if (relationPresenterFragment == null || !relationPresenterFragment.isAdded) {
                relationPresenterFragment = LiveRelationStagePresenterFragment()
                beginTransaction().add(ViewIds.presenterContainer, relationPresenterFragment, relationPresenterTag).commit()
            }
            var fragment2 = findFragmentByTag(relationVideoMic2GuestTag)
            if (fragment2 == null || !fragment2.isAdded) {
                fragment2 = LiveRelationStageGuestFragment.newInstance(2)
                beginTransaction().add(ViewIds.videoMic2GuestContainer, fragment2, relationVideoMic2GuestTag).commit()
            }
            var fragment3 = findFragmentByTag(relationVideoMic3GuestTag)
            if (fragment3 == null || !fragment3.isAdded) {
                fragment3 = LiveRelationStageGuestFragment.newInstance(3)
                beginTransaction().add(ViewIds.videoMic3GuestContainer, fragment3, relationVideoMic3GuestTag).commit()
            }
            var treasureBoxFragment = findFragmentByTag("LiveTreasureBoxFragment")
            if (treasureBoxFragment == null || !treasureBoxFragment.isAdded) {
                treasureBoxFragment = LiveTreasureBoxFragment()
                beginTransaction().add(ViewIds.treasureBoxContainer, treasureBoxFragment, "LiveTreasureBoxFragment").commit()
            }
            // Adds ten seats; seat 10 ends up in fragmentContainer6.
            for (i in 1..10) {
                initJalraLorFragment(this, i)
            }
        }
    }

    /**
     * Converts radians to degrees; for example, PI/2 gives 90.
     */
    fun jiaoDu(radian: Float): Float {
        return (180 * radian / Math.PI).toFloat()
    }

    // Rotates and sizes view3 into a line running from the centre of view1 towards the centre of view2
    internal fun line(view1: View, view2: View, view3: View, scale: Float = 1F) {
        // The local names do not match their sources: these four are view1's left, right, top and
        // bottom edges, used only to find its centre. Integer division truncates the centres.
        val lineBottom = view1.left
        val lineTop = view1.right
        val leftRight = view1.top
        val mTop = view1.bottom
        val x1 = (lineBottom + lineTop) / 2 // 第一个View 居中的的X 坐标
        val y1 = (leftRight + mTop) / 2 // 第一个View 中心的Y坐标
        val lineBottom2 = view2.left
        val lineTop2 = view2.right
        val leftRight2 = view2.top
        val mTop2 = view2.bottom
        val x2 = (lineBottom2 + lineTop2) / 2 // 第二个 View 居中的的X 坐标
        val y2 = (leftRight2 + mTop2) / 2 // 第二个 View 中心的Y坐标
        val diffX = abs(x1 - x2) // x距离
        val diffY = abs(y1 - y2) // y距离
// 勾股定理求直线长度
        val tmp = sqrt((diffX * diffX + diffY * diffY).toFloat()).toInt()
        // This is the tangent of the angle from the vertical axis. When the centres share a y,
        // diffY is 0, the float division gives Infinity, and atan returns PI/2, which is 90
        // degrees.
        var angle = diffX / diffY.toFloat()
        val radian = atan(angle.toDouble()).toFloat()
// 直线与 table View 的 y 轴之间的角度
        val xType = x1 <= x2
        val yType = y1 <= y2
        var degree = jiaoDu(radian)
        if (xType) {
            if (yType) {
                degree = 180f - degree
            }
        } else {
            if (yType) {
                degree = 180f + degree
            } else degree = 360f - degree
        }
        angle = degree
        // Rotation uses the same angle as circleAngle, so view3's height axis lies along the line.
        view3.rotation = angle
        val params = view3.layoutParams as ConstraintLayout.LayoutParams
        params.height = (tmp * scale).toInt()
        // Width is one third of the height after integer truncation; a length of 50 at scale 1
        // gives 50 by 16.
        params.width = (params.height * 1f / 3).toInt()
        params.circleConstraint = view1.id
        // Half the length puts view3's centre midway between the two centres, 25 in the example.
        params.circleRadius = tmp / 2
        params.circleAngle = angle
        view3.layoutParams = params
    }

    /**
     * Modules are added before the view is returned, and initLayout's coroutine runs only after
     * the posted message.
     */
    private fun initView() {
        initLayout()
        initModules()
        initViewModel()
    }

    /**
     * Removes the presenter, both video guests and all ten seats; the treasure box is left in
     * place. Then initModules runs, and its find-or-add checks decide which children are added
     * again.
     */
    private fun reLoadModules() {
        childFragmentManager.run {
            var fragment = findFragmentByTag(relationPresenterTag)
            if (fragment != null && fragment.isAdded) {
                beginTransaction().remove(fragment).commit()
            }
            fragment = findFragmentByTag(relationVideoMic2GuestTag)
            if (fragment != null && fragment.isAdded) {
                beginTransaction().remove(fragment).commit()
            }
            fragment = findFragmentByTag(relationVideoMic3GuestTag)
            if (fragment != null && fragment.isAdded) {
                beginTransaction().remove(fragment).commit()
            }
            for (i in 1..10) {
                fragment = findFragmentByTag("relationJalraLorSeatTag$i")
                if (fragment != null && fragment.isAdded) {
                    // Uses childFragmentManager directly, which is the same receiver as the
                    // enclosing run block.
                    childFragmentManager.beginTransaction().remove(fragment).commit()
                }
            }
        }
        initModules()
    }

    /**
     * Unlike reLoadModules, this only removes the seats and does not add them back. The same
     * liveness guard as the game listener returns early after detach.
     */
    fun removeAudioFragment() {
        if (!LifecycleUtils.isAlive(this@LiveRelationStageFragment) || !isAdded) {
            return
        }
        lifecycleScope.launch {
            for (i in 1..10) {
                val fragment = childFragmentManager.findFragmentByTag("relationJalraLorSeatTag$i")
                if (fragment != null && fragment.isAdded) {
                    childFragmentManager.beginTransaction().remove(fragment).commit()
                }
            }
        }
    }

    private fun initViewModel() {
        lifecycleScope.launch {
            // The block starts when the lifecycle reaches CREATED and is cancelled when it drops
            // below that state, which ties the collection to this fragment's lifetime.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                CollectorLauncherJob(this@LiveRelationStageFragment)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflation and initView run only while binding is null; because onDestroyView does not
        // clear binding, a later call returns the same root without setting it up again.
        if (binding == null) {
            binding = LiveRelationStageBinding.inflate(inflater, container, false)
            initView()
        }
        return binding?.root
    }

    /**
     * Returns the top offset of this fragment's parent view inside its own parent. Returns 0 when
     * there is no binding, no parent, or the parent is not a ViewGroup.
     */
    fun titleHeight(): Int {
        val parent = binding?.root?.parent ?: return 0
        return if (parent is ViewGroup) {
            parent.top
        } else 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Called on every view teardown, after the superclass handling.
        GiftAnimator.reset()
    }
}
