/*
 * Hosts effect players in a constraint layout and routes play and stop calls to them. Fixed top,
 * center and bottom players come from the inflated binding and are picked by Anchor. Sidebar
 * players are created on first use for each AnchorPoint, added to the root and cached in a map.
 * Both playEffect overloads fill in a missing caller, then adjust the request's data before
 * handing it to the chosen view. Until a binding exists, no fixed view is found and new sidebar
 * views are not added to any layout.
 */
package com.obrovan.core.effect.queue.ui

import effectcore.EffectConfig2
import effectlog.EffectLogFactory
import databinding.EffectComponentBinding
import json.JsonParser
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.children
import androidx.fragment.app.Fragment
import app.effect.EffectComponentRequest
import app.effect.SidebarEffectRequest
import app.effect2.EffectPlayer
import app.effect2.EffectPlayer.Anchor
import app.effect2.EffectPlayer.AnchorPoint
import app.effect2.EffectPlayer.AnchorPoint.BottomAnchor
import effect.element.EffectRequest.Position as RequestPosition
import app.text.StringUtils
import com.obrovan.core.effect.queue.view.EffectQueuePlayerView
import core.reflect.CallerResolver

class EffectComponentFragment :
        Fragment(),
        EffectPlayer {

    private val TAG = EffectComponentFragment::class.java.simpleName

    private var binding: EffectComponentBinding? = null
    /**
     * One sidebar player per AnchorPoint; keys rely on AnchorPoint equality, so equal anchors
     * share a view.
     */
    private val sidebarEffectViews = mutableMapOf<AnchorPoint, EffectQueuePlayerView>()
    /**
     * Read once when the fragment is constructed, so later changes to the setting don't affect
     * this instance.
     */
    private val debug = EffectConfig2.settings.debugEnabled

    /**
     * Requires an attached fragment because requireContext throws otherwise. The view spans the
     * parent and is constrained on all four sides, so bias or top margin alone decides where it
     * sits.
     */
    private fun createSidebarEffectView(anchor: AnchorPoint): EffectQueuePlayerView {
        val context = requireContext()
        val playerView = EffectQueuePlayerView(context)
        val params = ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        params.apply {
            topToTop = ConstraintSet.PARENT_ID
            bottomToBottom = ConstraintSet.PARENT_ID
            endToEnd = ConstraintSet.PARENT_ID
            startToStart = ConstraintSet.PARENT_ID
        }
        EffectLogFactory.logger().logInfo(TAG, "createSidebarEffectView:: ${(anchor as? BottomAnchor)?.offset ?: 0}")
        // A bottom anchor with a positive index is placed by top margin, any other anchor by bias
        if (anchor is BottomAnchor && anchor.offset > 0) {
            params.topMargin = anchor.offset
        } else {
            params.horizontalBias = anchor.xPercent
            params.verticalBias = anchor.yPercent
        }
        playerView.layoutParams = params
        // With no binding the view is still returned and cached, but it is never attached.
        binding?.root?.addView(playerView)
        return playerView
    }

    /**
     * BOTTOM, and any anchor not matched above, maps to Bottom.
     */
    private fun getRequestPosition(position: Anchor): RequestPosition {
        return when (position) {
            Anchor.TOP -> {
                RequestPosition.Top
            }
            Anchor.CENTER -> {
                RequestPosition.Center
            }
            else -> {
                RequestPosition.Bottom
            }
        }
    }

    /**
     * Center requests keep their own interruptible flag and position. Top and bottom requests are
     * made interruptible and given the matching request position. A request without inner data is
     * still played unchanged.
     */
    private fun playPositionEffect(request: EffectComponentRequest) {
        if (debug) {
            EffectLogFactory.logger().logInfo(TAG, "playPositionEffect:: $request")
        }
        val effectView = getEffectView(position = request.position)
        request.request?.let {
            if (request.position != Anchor.CENTER) {
                it.data?.interruptible = true
                it.data?.position = getRequestPosition(request.position)
            }
            effectView?.play(request = it)
        }
    }

    /**
     * Every sidebar request is forced to be interruptible, to use sidebar mode, to use the top
     * position and to use the entrance animation, whatever it carried before.
     */
    private fun playSidebarEffect(request: SidebarEffectRequest) {
        val position = request.position
        if (debug) {
            EffectLogFactory.logger().logInfo(TAG, "playSidebarEffect:: $request, position: $position")
        }
        val effectView = getSliderEffectView(position = request.position)
        request.request?.let {
            it.data?.interruptible = true
            it.data?.isSidebarMode = true
            it.data?.position = RequestPosition.Top
            it.useEntranceAnimation = true
            effectView?.play(request = it)
        }
    }

    /**
     * The when covers all three anchors, so it returns null only when there is no binding.
     */
    override fun getEffectView(position: Anchor): EffectQueuePlayerView? {
        return when (position) {
            Anchor.TOP -> {
                binding?.topEffectView
            }
            Anchor.CENTER -> {
                binding?.centerEffectView
            }
            Anchor.BOTTOM -> {
                binding?.bottomEffectView
            }
        }
    }

    /**
     * getOrPut creates and attaches a view only on the first call for an anchor; later calls reuse
     * it.
     */
    override fun getSliderEffectView(position: AnchorPoint): EffectQueuePlayerView {
        return sidebarEffectViews.getOrPut(position) {
            createSidebarEffectView(position)
        }
    }

    /**
     * With saved state, the existing binding field is reused rather than inflated again. The
     * returned view is its root, or null when no binding is held.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = if (savedInstanceState == null) {
            EffectComponentBinding.inflate(inflater, container, false)
        } else {
            binding
        }
        return binding?.root
    }

    /**
     * stopAllEffect must run before the map is cleared, because it walks the cached sidebar views
     * to stop them.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopAllEffect()
        sidebarEffectViews.clear()
    }

    override fun playEffect(request: EffectComponentRequest) {
        if (debug) {
            // The stack trace is built only for this debug log and plays no part in playback.
            EffectLogFactory.logger().logInfo(TAG, "playEffect:: $request, callFrom=${Log.getStackTraceString(Exception())}")
        }
        // Fill in the caller when the request doesn't name one
        val callFrom = request.request?.data?.caller
        if (StringUtils.isBlankOrNull(callFrom)) {
            // The caller is resolved from this fragment and written into the request's data before
            // routing.
            request.request?.data?.caller = CallerResolver.getCallerClassName(this)
        }
        playPositionEffect(request)
    }

    override fun playEffect(request: SidebarEffectRequest) {
        if (debug) {
            EffectLogFactory.logger().logInfo(TAG, "playEffect:: $request, callFrom=${Log.getStackTraceString(Exception())}")
        }
        // Fill in the caller when the request doesn't name one
        val callFrom = request.request?.data?.caller
        if (StringUtils.isBlankOrNull(callFrom)) {
            request.request?.data?.caller = CallerResolver.getCallerClassName(this)
        }
        playSidebarEffect(request)
    }

    /**
     * Stops only the fixed player for this anchor; sidebar players are keyed separately by
     * AnchorPoint.
     */
    override fun stopEffect(position: Anchor) {
        if (debug) {
            EffectLogFactory.logger().logInfo(TAG, "stopEffect:: ${JsonParser.describe(position)}")
        }
        getEffectView(position = position)?.stopEffect()
    }

    override fun stopEffect(position: AnchorPoint) {
        if (debug) {
            EffectLogFactory.logger().logInfo(TAG, "stopEffect:: $position")
        }
        // Does nothing if no sidebar view was ever created for this anchor, so it never creates
        // one.
        sidebarEffectViews[position]?.stopEffect()
    }

    /**
     * First stops every direct child of the root that is an EffectQueuePlayerView, then every
     * cached sidebar view. A sidebar view attached to the root can therefore be stopped twice.
     */
    override fun stopAllEffect() {
        if (debug) {
            EffectLogFactory.logger().logInfo(TAG, "stopAllEffect")
        }
        binding?.root?.children?.forEach {
            (it as? EffectQueuePlayerView)?.stopEffect()
        }
        sidebarEffectViews.forEach {
            it.value.apply {
                stopEffect()
            }
        }
    }
}
